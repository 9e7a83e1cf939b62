/*
 * Shows text inspiration samples as single-select chips, using the same highlight drawables and
 * colours as the ratio list. Unlike the ratio list, its items are supplied through submitList, and
 * it starts with nothing selected. A click hands both the position and the sample to onItemClick
 * and records it with the Gravity tracker, while the caller sets selectedIndex to move the
 * highlight.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.entity.ToolAiWallpaperTextSample

/**
 * 壁纸文生灵感样例列表（样式同搜索发现 [item_tool_search_chip]；单选高亮与比例列表一致）
 */
class ToolAiWallpaperTextSampleAdapter :
    RecyclerView.Adapter<ToolAiWallpaperTextSampleAdapter.SampleViewHolder>() {

    private val data = mutableListOf<ToolAiWallpaperTextSample>()

    /**
     * -1 matches no position, so no chip is highlighted until the caller selects one.
     */
    var selectedIndex: Int = -1
        set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    var onItemClick: ((position: Int, item: ToolAiWallpaperTextSample) -> Unit)? = null

    /**
     * Replaces the whole list and redraws it. selectedIndex is kept, so the old index now
     * highlights whichever new item sits at that position.
     */
    fun submitList(list: List<ToolAiWallpaperTextSample>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SampleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tool_search_chip, parent, false)
        return SampleViewHolder(view)
    }

    override fun onBindViewHolder(holder: SampleViewHolder, position: Int) {
        val selected = position == selectedIndex
        val item = data[position]
        holder.tvChip.text = item.name
        holder.tvChip.setBackgroundResource(
            if (selected) R.drawable.bg_tool_ai_play_ratio_selected else R.drawable.bg_tool_ai_play_ratio_normal
        )
        holder.tvChip.setTextColor(
            holder.itemView.context.getColor(
                if (selected) R.color._1B66FF else R.color.app_color_66
            )
        )
        holder.itemView.setOnClickListener { view ->
            onItemClick?.invoke(position, item)
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
    }

    class SampleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvChip: TextView = itemView.findViewById(R.id.tvChip)
    }
}
