/*
 * Shows a fixed "custom" tile at adapter position 0 followed by one tile per style, so a style's
 * adapter position is its list index plus one. selectedPosition stores an adapter position, and
 * selectedStyle and isCustomSelected map it back to the data. Tapping a tile only reports its
 * position through onItemClick; the highlight moves only when the host assigns selectedPosition,
 * whose setter redraws every row.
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
import com.dalvilia.cktree.ui.tool.entity.ToolPosterStyleItem
import com.dalvilia.cktree.utils.GlideUtils

class ToolPosterStyleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private companion object {
        private const val TYPE_CUSTOM = 1
        private const val TYPE_STYLE = 2
    }

    /**
     * Filled only by submitList, which copies the caller's items into this list.
     */
    private val data: MutableList<ToolPosterStyleItem> = mutableListOf()
    /**
     * 0 means the custom tile and n means data[n - 1]. The value is not range-checked and is not
     * reset by submitList.
     */
    var selectedPosition: Int = 0
        set(value) {
            if (field == value) {
                return
            }
            field = value
            notifyDataSetChanged()
        }
    /**
     * Receives an adapter position: 0 for the custom tile, n for data[n - 1].
     */
    var onItemClick: ((Int) -> Unit)? = null

    /**
     * If the new list is shorter than the current selectedPosition, the selection points past the
     * end, so no tile is highlighted and selectedStyle returns null.
     */
    fun submitList(list: List<ToolPosterStyleItem>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun selectedStyle(): ToolPosterStyleItem? {
        // For example, position 3 gives data[2], while position 0 gives index -1 and therefore
        // null, as does any position past the end.
        return data.getOrNull(selectedPosition - 1)
    }

    fun isCustomSelected(): Boolean {
        return selectedPosition == 0
    }

    override fun getItemCount(): Int {
        // The extra row is the custom tile, so an empty list still shows one row.
        return data.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_CUSTOM else TYPE_STYLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_CUSTOM) {
            val view = inflater.inflate(R.layout.item_tool_poster_style_custom, parent, false)
            return CustomViewHolder(view)
        }
        val view = inflater.inflate(R.layout.item_tool_poster_style, parent, false)
        return StyleViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CustomViewHolder -> {
                val selected = selectedPosition == 0
                holder.layoutContainer.setBackgroundResource(
                    if (selected) {
                        R.drawable.bg_tool_bg_style_item_selected_new
                    } else {
                        R.drawable.bg_tool_bg_style_item_normal_new
                    }
                )
                // The check icon is always hidden; the selection is shown only by the background
                // drawable.
                holder.ivSelected.visibility = View.GONE
                holder.itemView.setOnClickListener {
                    onItemClick?.invoke(0)
                    GravityEngineAutoTrackHelper.trackViewOnClick(it)
                }
            }

            is StyleViewHolder -> {
                // Shifts by one to skip the custom tile at position 0.
                val item = data[position - 1]
                val selected = selectedPosition == position
                holder.layoutContainer.setBackgroundResource(
                    if (selected) {
                        R.drawable.bg_tool_bg_style_item_selected
                    } else {
                        R.drawable.bg_tool_bg_style_item_normal
                    }
                )
                holder.ivSelected.visibility = View.GONE
                holder.tvTitle.text = item.title
                // A blank URL shows the fallback drawable directly, without starting an image
                // load.
                if (item.url.isNotBlank()) {
                    GlideUtils.loadImage(
                        holder.ivImage, item.url,
                        R.drawable.bg_tool_poster_style_fallback
                    )
                } else {
                    holder.ivImage.setImageResource(R.drawable.bg_tool_poster_style_fallback)
                }
                holder.itemView.setOnClickListener {
                    // The position is captured at bind time. Every change to data or selection
                    // calls notifyDataSetChanged, so all listeners are rebound with current
                    // positions.
                    onItemClick?.invoke(position)
                    GravityEngineAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }

    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layoutContainer: View = view.findViewById(R.id.layoutCustomContainer)
        val ivSelected: ImageView = view.findViewById(R.id.ivCustomSelected)
    }

    class StyleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layoutContainer: View = view.findViewById(R.id.layoutStyleContainer)
        val ivImage: ImageView = view.findViewById(R.id.ivStyleImage)
        val tvTitle: TextView = view.findViewById(R.id.tvStyleTitle)
        val ivSelected: ImageView = view.findViewById(R.id.ivStyleSelected)
    }
}
