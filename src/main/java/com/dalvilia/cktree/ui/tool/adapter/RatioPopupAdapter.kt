/*
 * Shows a list of aspect-ratio choices for a popup. Each row shows a label and a preview box sized
 * from the option's dp width and height. The row at selectedIndex gets a highlighted background
 * and bold text. Taps are passed to onRatioClick as the row position, and the click is reported to
 * the tracking helper. The caller owns the selection: it must write selectedIndex back for the
 * highlight to move.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gravity.android.aop.GravityEngineAutoTrackHelper

import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.activity.ToolAiPlayRatioOption

class RatioPopupAdapter(
    private val options: List<ToolAiPlayRatioOption>
) : RecyclerView.Adapter<RatioPopupAdapter.RatioViewHolder>() {

    var onRatioClick: ((Int) -> Unit)? = null

    /**
     * Setting the same index does nothing. Any other value rebinds every row, so the old highlight
     * is cleared and the new one is drawn in one pass.
     */
    var selectedIndex: Int = 0
        set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    class RatioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vShape: View = itemView.findViewById(R.id.vRatioShape)
        val tvName: TextView = itemView.findViewById(R.id.tvRatioName)
    }

    /**
     * Converts dp to pixels and truncates toward zero, so 10dp at density 2.75 gives 27px, not 28.
     */
    private fun dp2px(view: View, dp: Int): Int =
        (dp * view.resources.displayMetrics.density).toInt()

    override fun getItemCount(): Int = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatioViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tool_ai_draw_ratio_popup, parent, false)
        return RatioViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RatioViewHolder, position: Int) {
        val option = options[position]
        val isSelected = position == selectedIndex

        holder.tvName.text = option.label

        holder.itemView.setBackgroundResource(
            if (isSelected) R.drawable.bg_tool_ai_draw_ratio_popup_item_selected
            else android.R.color.transparent
        )

        // The text colour is the same in both states, so only the background and the typeface
        // weight mark the selected row.
        holder.tvName.setTextColor(holder.itemView.context.getColor(R.color.app_color_33))
        holder.tvName.typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

        // The cast requires vShape's parent in the item layout to be a FrameLayout, otherwise
        // binding throws ClassCastException.
        val layoutParams = holder.vShape.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = dp2px(holder.itemView, option.previewWidthDp)
        layoutParams.height = dp2px(holder.itemView, option.previewHeightDp)
        holder.vShape.layoutParams = layoutParams

        // The listener is replaced on every bind and reports the position this row was bound at;
        // it does not change selectedIndex itself.
        holder.itemView.setOnClickListener { view ->
            onRatioClick?.invoke(position)
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
