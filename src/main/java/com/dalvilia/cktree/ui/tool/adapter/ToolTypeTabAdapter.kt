/*
 * Binds category names into mode-style tabs and highlights the row at selectedPosition with its
 * own drawables and text colour. Unlike the square tab adapter, a missing name shows as empty
 * text, not a placeholder.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyTypeItem

class ToolTypeTabAdapter : BaseQuickAdapter<ToolLegacyTypeItem, BaseViewHolder>(R.layout.item_tool_type_tab) {

    /**
     * Defaults to the first row. Any assignment rebinds all rows so the highlight moves.
     */
    var selectedPosition: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: ToolLegacyTypeItem) {
        val tvTypeName = holder.getView<TextView>(R.id.tvTypeName)
        tvTypeName.text = item.name?.trim().orEmpty()
        val isSelected = holder.bindingAdapterPosition == selectedPosition
        tvTypeName.setBackgroundResource(if (isSelected) R.drawable.bg_tool_mode_selected else R.drawable.bg_tool_mode_normal)
        tvTypeName.setTextColor(context.getColor(if (isSelected) R.color._1B66FF else R.color.app_color_66))
    }
}
