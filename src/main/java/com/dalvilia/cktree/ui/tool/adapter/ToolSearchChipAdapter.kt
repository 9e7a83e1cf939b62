/*
 * Shows search terms as text chips with a fixed text color; the useBackground flag decides whether
 * each chip gets the chip background or none.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R

/**
 * 搜索词标签适配器。
 */
class ToolSearchChipAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tool_search_chip) {

    /**
     * Read only during binding, so changing it affects only chips that are bound afterwards.
     */
    var useBackground: Boolean = true

    override fun convert(holder: BaseViewHolder, item: String) {
        val tv = holder.getView<TextView>(R.id.tvChip)
        tv.text = item
        if (useBackground) {
            tv.setBackgroundResource(R.drawable.bg_tool_search_chip)
        } else {
            tv.background = null
        }
        tv.setTextColor(ContextCompat.getColor(context, R.color.app_color_33))
    }
}
