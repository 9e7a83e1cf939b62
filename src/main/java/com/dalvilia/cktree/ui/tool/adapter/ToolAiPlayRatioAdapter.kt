/*
 * Shows a selectable list of aspect-ratio options in a RecyclerView. The selected row gets its own
 * background and blue bold text, and each row shows either an auto icon or a rectangle sized to
 * the option's preview dimensions. Selection lives in selectedIndex, and taps do not change it: a
 * tap only reports its position through onRatioClick, so the owner must write selectedIndex back
 * to move the highlight. submitList replaces the options and pulls an out-of-range selection back
 * into range.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gravity.android.aop.GravityEngineAutoTrackHelper

import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.activity.ToolAiPlayRatioOption

class ToolAiPlayRatioAdapter(
    initialOptions: List<ToolAiPlayRatioOption> = emptyList()
) : RecyclerView.Adapter<ToolAiPlayRatioAdapter.RatioViewHolder>() {

    var onRatioClick: ((Int) -> Unit)? = null

    /**
     * Starts at 0, so the first option is highlighted before any tap. Assigning the current value
     * does nothing; any other value rebinds every row.
     */
    var selectedIndex: Int = 0
        set(value) {
            if (field == value) {
                return
            }
            field = value
            notifyDataSetChanged()
        }

    /**
     * A private mutable copy of the initial list, which submitList clears and refills in place, so
     * the list passed in is not modified.
     */
    private val options = initialOptions.toMutableList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatioViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tool_ai_play_ratio, parent, false)
        return RatioViewHolder(view)
    }

    override fun onBindViewHolder(holder: RatioViewHolder, position: Int) {
        val item = options[position]
        val selected = position == selectedIndex
        holder.tvName.text = item.label
        holder.layoutContainer.setBackgroundResource(
            if (selected) {
                R.drawable.bg_tool_ai_play_ratio_item_selected
            } else {
                R.drawable.bg_tool_ai_play_ratio_item_normal
            }
        )
        holder.tvName.setTextColor(
            holder.itemView.context.getColor(
                if (selected) {
                    R.color._1B66FF
                } else {
                    R.color.app_color_66
                }
            )
        )
        holder.tvName.typeface = if (selected) {
            Typeface.DEFAULT_BOLD
        } else {
            Typeface.DEFAULT
        }

        // Both branches set both visibilities because a recycled holder keeps whatever state the
        // previous row left on it.
        if (item.isAuto) {
            holder.ivAutoIcon.visibility = View.VISIBLE
            holder.vShape.visibility = View.GONE
        } else {
            holder.ivAutoIcon.visibility = View.GONE
            holder.vShape.visibility = View.VISIBLE
            // The cast requires vShape's parent in the item layout to be a FrameLayout.
            val params = holder.vShape.layoutParams as FrameLayout.LayoutParams
            params.width = holder.itemView.dp(item.previewWidthDp)
            params.height = holder.itemView.dp(item.previewHeightDp)
            holder.vShape.layoutParams = params
        }

        holder.itemView.setOnClickListener {
            onRatioClick?.invoke(position)
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getItemCount(): Int {
        return options.size
    }

    fun submitList(list: List<ToolAiPlayRatioOption>) {
        options.clear()
        options.addAll(list)
        // Example: a selection of 4 with a new list of 3 falls back to 0, while an empty list
        // gives -1 so that no row matches the selection.
        if (selectedIndex >= options.size) {
            selectedIndex = if (options.isNotEmpty()) 0 else -1
        }
        notifyDataSetChanged()
    }

    class RatioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutContainer: LinearLayout = itemView.findViewById(R.id.layoutRatioContainer)
        val vShape: View = itemView.findViewById(R.id.vRatioShape)
        val ivAutoIcon: ImageView = itemView.findViewById(R.id.ivRatioAutoIcon)
        val tvName: TextView = itemView.findViewById(R.id.tvRatioName)
        val ivSelected: ImageView = itemView.findViewById(R.id.ivRatioSelected)
    }

    /**
     * Converts dp to pixels and truncates the result, so 15 at density 2.75 gives 41.
     */
    private fun View.dp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }
}
