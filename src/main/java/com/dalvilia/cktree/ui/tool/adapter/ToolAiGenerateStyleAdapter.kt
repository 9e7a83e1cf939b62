/*
 * Shows a list of style previews from an internal list. When the adapter is built with
 * withMoreItem, one extra "more" cell is appended at the end. Callers fill the list with
 * submitList and mark the current style with selectedStyleId. Both calls rebind the whole list.
 * Style taps send the tapped item to onStyleClick, and taps on the "more" cell call onMoreClick;
 * both are logged with the tracking helper.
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
import com.dalvilia.cktree.ui.tool.entity.ToolAiGenerateStyleItem
import com.dalvilia.cktree.utils.GlideUtils

class ToolAiGenerateStyleAdapter(
    private val withMoreItem: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onStyleClick: ((ToolAiGenerateStyleItem) -> Unit)? = null
    var onMoreClick: (() -> Unit)? = null

    /**
     * Holds the adapter's own copy of the styles, so the caller's list can change later without
     * affecting what is shown.
     */
    private val data = mutableListOf<ToolAiGenerateStyleItem>()
    /**
     * The selection is matched by item id rather than position, so it survives submitList
     * reordering or replacing the items.
     */
    var selectedStyleId: String = ""
        set(value) {
            if (field == value) {
                return
            }
            field = value
            notifyDataSetChanged()
        }

    /**
     * Replaces all items at once and rebinds all rows, including the "more" cell.
     */
    fun submitList(list: List<ToolAiGenerateStyleItem>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Example: three styles with withMoreItem true gives four rows, and the "more" cell is at
     * position 3.
     */
    override fun getItemCount(): Int = data.size + if (withMoreItem) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // The "more" cell is only ever at index data.size, which is one past the last style.
        return if (withMoreItem && position == data.size) TYPE_MORE else TYPE_STYLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_MORE) {
            val view = inflater.inflate(R.layout.item_tool_ai_generate_style_more, parent, false)
            MoreViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_tool_ai_generate_style, parent, false)
            StyleViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MoreViewHolder -> {
                holder.itemView.setOnClickListener { view ->
                    onMoreClick?.invoke()
                    GravityEngineAutoTrackHelper.trackViewOnClick(view)
                }
            }

            is StyleViewHolder -> {
                // Indexing data directly is in range because style holders are only created for
                // positions below data.size.
                val item = data[position]
                val isSelected = item.id == selectedStyleId

                // The background is set for both states, so a recycled holder drops any earlier
                // highlight.
                holder.layout.setBackgroundResource(
                    if (isSelected) {
                        R.drawable.bg_tool_ai_play_ratio_item_selected
                    } else {
                        R.drawable.bg_tool_ai_play_ratio_item_normal
                    }
                )

                holder.tvName.text = item.name
                GlideUtils.loadImage(holder.ivStyle, item.imageUrl)

                // Each bind captures the item object, so the callback receives the style itself
                // rather than a position.
                holder.itemView.setOnClickListener { view ->
                    onStyleClick?.invoke(item)
                    GravityEngineAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }
    }

    class StyleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layout: View = view.findViewById(R.id.layout)
        val ivStyle: ImageView = view.findViewById(R.id.ivStylePreview)
        val ivSelected: ImageView = view.findViewById(R.id.ivStyleSelected)
        val tvName: TextView = view.findViewById(R.id.tvStyleName)
    }

    class MoreViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * These are the view type values returned by getItemViewType and checked in
         * onCreateViewHolder.
         */
        private const val TYPE_STYLE = 1
        private const val TYPE_MORE = 2
    }
}
