/*
 * Binds category names into a square-style tab strip. The row whose adapter position equals
 * selectedPosition gets the selected background and white text, and every other row gets the
 * normal style.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyTypeItem

class ToolSquareTypeTabAdapter : BaseQuickAdapter<ToolLegacyTypeItem, BaseViewHolder>(R.layout.item_tool_square_type_tab) {

    /**
     * Starts at 0, so the first tab looks selected until a caller changes it. Setting it rebinds
     * every row, which restyles both the old and the new selection.
     */
    var selectedPosition: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: ToolLegacyTypeItem) {
        val tvTypeName = holder.getView<TextView>(R.id.tvTypeName)
        // A null or blank name falls back to a fixed placeholder label.
        tvTypeName.text = item.name?.trim().orEmpty().ifBlank { "分类" }
        val isSelected = holder.bindingAdapterPosition == selectedPosition
        tvTypeName.setBackgroundResource(
            if (isSelected) R.drawable.bg_tool_square_tab_selected
            else R.drawable.bg_tool_square_tab_normal
        )
        tvTypeName.setTextColor(
            context.getColor(
                if (isSelected) R.color.white
                else R.color.app_color_33
            )
        )
    }
}
