/*
 * Lays out recommendation cards at a configurable height. A card with a preview URL loads that
 * image; a card without one clears the image and uses one of six background drawables, chosen by
 * the card's position.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyCardItem
import com.dalvilia.cktree.utils.GlideUtils

/**
 * 推荐卡片适配器。
 */
class ToolRecommendAdapter : BaseQuickAdapter<ToolLegacyCardItem, BaseViewHolder>(R.layout.item_tool_recommend_card) {

    /**
     * Set by the section row before each setList, and clamped to 120..220 dp when a card is bound.
     */
    var cardHeightDp: Int = 150
    private val cardBackgrounds = intArrayOf(
        R.drawable.bg_tool_recommend_1,
        R.drawable.bg_tool_recommend_2,
        R.drawable.bg_tool_recommend_3,
        R.drawable.bg_tool_recommend_4,
        R.drawable.bg_tool_recommend_5,
        R.drawable.bg_tool_recommend_6
    )

    override fun convert(helper: BaseViewHolder, item: ToolLegacyCardItem) {
        val root = helper.getView<View>(R.id.cardRoot)
        val safeHeightDp = cardHeightDp.coerceIn(120, 220)
        // For example, 150 dp at a density of 2.75 is 412.5, which truncates to 412 px; a setting
        // of 300 is clamped to 220 first.
        val heightPx = (safeHeightDp * context.resources.displayMetrics.density).toInt()
        val lp = root.layoutParams
        // Reassigns layoutParams only when the height changes, which avoids a new layout on every
        // bind.
        if (lp.height != heightPx) {
            lp.height = heightPx
            root.layoutParams = lp
        }

        val preview = helper.getView<ImageView>(R.id.ivPreview)
        val previewUrl = item.previewImageUrl()

        if (previewUrl.isNotBlank()) {
            // Clears any position background a recycled view kept from an earlier card without a
            // preview.
            root.background = null
            GlideUtils.loadImage(preview, previewUrl)
        } else {
            // Clears the image a recycled view may still hold from an earlier card.
            preview.setImageDrawable(null)
            // A position of -1 (not bound to an adapter) is treated as 0. Position 7 gives 7 % 6 =
            // 1, which is the second background.
            val pos = helper.bindingAdapterPosition.let { if (it >= 0) it else 0 }
            val bgIndex = pos % cardBackgrounds.size
            root.setBackgroundResource(cardBackgrounds[bgIndex])
        }
    }
}
