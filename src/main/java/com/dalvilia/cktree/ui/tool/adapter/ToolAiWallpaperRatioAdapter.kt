/*
 * Shows a fixed list of wallpaper ratio options as single-select chips. The chip whose position
 * equals selectedIndex is drawn highlighted, and the first option starts selected. A click only
 * reports its position through onRatioClick and records the click with the Gravity tracker, so the
 * caller must assign selectedIndex for the highlight to move.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.entity.ToolAiWallpaperRatio

/**
 * 壁纸创作比例列表
 */
class ToolAiWallpaperRatioAdapter(
    private val options: List<ToolAiWallpaperRatio>
) : RecyclerView.Adapter<ToolAiWallpaperRatioAdapter.RatioViewHolder>() {

    /**
     * Setting the current value again is ignored, which avoids a redundant full redraw. The value
     * is not range-checked, so an out-of-range index highlights no chip.
     */
    var selectedIndex: Int = 0
        set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    var onRatioClick: ((position: Int) -> Unit)? = null

    override fun getItemCount(): Int = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatioViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tool_ai_generate_ratio, parent, false)
        return RatioViewHolder(view)
    }

    override fun onBindViewHolder(holder: RatioViewHolder, position: Int) {
        val selected = position == selectedIndex
        val item = options[position]
        holder.tvRatio.text = item.name
        holder.tvRatio.setBackgroundResource(
            if (selected) R.drawable.bg_tool_ai_play_ratio_selected else R.drawable.bg_tool_ai_play_ratio_normal
        )
        holder.tvRatio.setTextColor(
            holder.itemView.context.getColor(
                if (selected) R.color._1B66FF else R.color.app_color_66
            )
        )
        // The listener captures the position from bind time and calls the callback before tracking
        // the click.
        holder.itemView.setOnClickListener { view ->
            onRatioClick?.invoke(position)
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
    }

    class RatioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvRatio: TextView = itemView.findViewById(R.id.tvRatio)
    }
}
