/*
 * Binds template cards, each with a 3:4 preview image, a trimmed name and a view count.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyCardItem
import com.dalvilia.cktree.utils.GlideUtils

/**
 * 模板广场卡片适配器，预览图固定为 3:4 比例。
 */
class ToolSquareTemplateAdapter :
    BaseQuickAdapter<ToolLegacyCardItem, BaseViewHolder>(R.layout.item_tool_square_template_card) {

    override fun convert(helper: BaseViewHolder, item: ToolLegacyCardItem) {
        val img = helper.getView<ImageView>(R.id.ivTemplatePreview)
        // The cast requires the preview image's parent to be a ConstraintLayout; any other parent
        // makes this throw a ClassCastException.
        img.layoutParams = (img.layoutParams as ConstraintLayout.LayoutParams).apply {
            dimensionRatio = "3:4"
        }
        // A null or blank result URL clears the image, so a recycled view does not keep showing
        // the previous card's preview.
        if (!item.resulturl.isNullOrBlank()) {
            GlideUtils.loadImage(img, item.resulturl)
        } else {
            img.setImageDrawable(null)
        }
        helper.getView<TextView>(R.id.tvTemplateName).text = (item.name ?: "").trim()
        // A null view count is shown as 0.
        helper.getView<TextView>(R.id.tvTemplateViews).text = "♡ ${item.viewcount ?: 0}"
    }
}
