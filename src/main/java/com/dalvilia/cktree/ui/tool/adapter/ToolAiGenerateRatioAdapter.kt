/*
 * Shows a row of ratio labels for AI generation. The item at selectedIndex gets the selected
 * background and a blue text colour, and every other item gets the normal background and grey
 * text. Taps report the tapped position to onRatioClick and are logged with the tracking helper.
 * The adapter never moves the selection itself, so the caller must assign selectedIndex after a
 * click.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gravity.android.aop.GravityEngineAutoTrackHelper

import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.entity.ToolAiGenerateRatioItem

class ToolAiGenerateRatioAdapter(
    private val options: List<ToolAiGenerateRatioItem>
) : RecyclerView.Adapter<ToolAiGenerateRatioAdapter.RatioViewHolder>() {

    /**
     * Writing an unchanged index is ignored. Any change rebinds the whole list, so exactly the
     * previous and new items change look. An index outside 0 until options.size leaves no item
     * highlighted.
     */
    var selectedIndex: Int = 0
        set(value) {
            if (field == value) {
                return
            }
            field = value
            notifyDataSetChanged()
        }

    var onRatioClick: ((Int) -> Unit)? = null

    class RatioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvRatio: TextView = view.findViewById(R.id.tvRatio)
    }

    override fun getItemCount(): Int = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatioViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tool_ai_generate_ratio, parent, false)
        return RatioViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RatioViewHolder, position: Int) {
        val item = options[position]
        // Selection is decided by position only, so reordering options would move the highlight to
        // another entry.
        val isSelected = selectedIndex == position

        holder.tvRatio.text = item.label
        // Both states set the background and the colour, so recycled views never keep a previous
        // row's selected look.
        holder.tvRatio.setBackgroundResource(
            if (isSelected) R.drawable.bg_tool_ai_play_ratio_selected else R.drawable.bg_tool_ai_play_ratio_normal
        )
        holder.tvRatio.setTextColor(
            holder.itemView.context.getColor(if (isSelected) R.color._1B66FF else R.color.app_color_66)
        )

        // Each bind installs a new listener holding this bind's position.
        holder.itemView.setOnClickListener { view ->
            onRatioClick?.invoke(position)
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
