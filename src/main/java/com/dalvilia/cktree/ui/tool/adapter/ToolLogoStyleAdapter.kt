/*
 * Adapter for a RecyclerView of logo style rows, each with a preview image and a name. It has one
 * view type and highlights the row at selectedIndex. Tapping a row hands its position and item to
 * onStyleClick and passes the click to GravityEngineAutoTrackHelper. submitList replaces the rows
 * and pulls the selection back into range.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.activity.ToolLogoStyleItem
import com.dalvilia.cktree.utils.GlideUtils

class ToolLogoStyleAdapter : RecyclerView.Adapter<ToolLogoStyleAdapter.StyleViewHolder>() {

    private val data = mutableListOf<ToolLogoStyleItem>()

    /**
     * -1 means no row is highlighted. Setting the same value is ignored, and any change rebinds
     * all rows.
     */
    var selectedIndex: Int = -1
        set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    var onStyleClick: ((Int, ToolLogoStyleItem) -> Unit)? = null

    fun submitList(list: List<ToolLogoStyleItem>) {
        data.clear()
        data.addAll(list)
        // For example, if 5 was selected and the new list has 3 items, the selection becomes 0,
        // and an empty list gives -1. An index still in range is kept even if a different item now
        // sits there.
        if (selectedIndex >= data.size) {
            selectedIndex = if (data.isEmpty()) -1 else 0
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StyleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tool_logo_style, parent, false)
        return StyleViewHolder(view)
    }

    override fun onBindViewHolder(holder: StyleViewHolder, position: Int) {
        val item = data[position]
        val selected = position == selectedIndex
        holder.tvName.text = item.name
        holder.container.setBackgroundResource(
            if (selected) R.drawable.bg_tool_bg_style_item_selected else R.drawable.bg_tool_bg_style_item_normal
        )
        GlideUtils.loadImage(holder.ivPreview, item.url)
        holder.itemView.setOnClickListener { view ->
            onStyleClick?.invoke(position, item)
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun getItemCount(): Int = data.size

    class StyleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: View = view.findViewById(R.id.layoutStyleContainer)
        val ivPreview: ImageView = view.findViewById(R.id.ivStylePreview)
        val tvName: TextView = view.findViewById(R.id.tvStyleName)
    }
}
