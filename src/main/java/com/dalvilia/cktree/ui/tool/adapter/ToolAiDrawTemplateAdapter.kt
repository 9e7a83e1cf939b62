/*
 * Lays out AI drawing template thumbnails for a three-column grid. Each image's height follows the
 * template's height-to-width ratio and is clamped to a fixed range. Column width comes from the
 * screen width, not the RecyclerView's measured width. The image is then loaded through
 * GlideUtils.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.widget.FrameLayout
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.entity.ToolAiDrawTemplate
import com.dalvilia.cktree.utils.GlideUtils

class ToolAiDrawTemplateAdapter :
    BaseQuickAdapter<ToolAiDrawTemplate, BaseViewHolder>(R.layout.item_tool_ai_draw_template) {

    private fun dp(dpValue: Int): Int {
        return (dpValue * context.resources.displayMetrics.density).toInt()
    }

    // Width of one of the three columns after subtracting fixed margins.
    private fun resolveColumnWidthPx(): Int {
        val totalWidth = context.resources.displayMetrics.widthPixels
        // Example: widthPixels 1080 at density 3 leaves 1080 - 48 - 60 = 972px, so each column is
        // 324px.
        val available = totalWidth - dp(16) - dp(20)
        return (available / 3f).toInt()
    }

    private fun resolveItemHeight(item: ToolAiDrawTemplate): Int {
        val columnWidth = resolveColumnWidthPx()
        // Guards against a zero or negative width on very narrow screens by falling back to a
        // fixed 150dp height.
        if (columnWidth <= 0) {
            return dp(150)
        }

        // A missing or non-positive width or height falls back to a 4:3 portrait ratio, which
        // keeps the division away from zero.
        val ratio = if (item.width > 0f && item.height > 0f) {
            item.height / item.width
        } else {
            4f / 3f
        }
        // Example: a 324px column at 4/3 gives 432px, which is inside the 270px to 780px range at
        // density 3 and is kept as is.
        return (columnWidth * ratio).toInt().coerceIn(dp(90), dp(260))
    }

    override fun convert(holder: BaseViewHolder, item: ToolAiDrawTemplate) {
        val imageView = holder.getView<ImageView>(R.id.ivTemplateImage)

        val layoutParams = imageView.layoutParams as FrameLayout.LayoutParams
        layoutParams.apply {
            height = resolveItemHeight(item)
            // Assigning the params back to the view makes it lay out again with the new height.
            imageView.layoutParams = this
        }

        GlideUtils.loadImage(imageView, item.imageUrl)
    }
}
