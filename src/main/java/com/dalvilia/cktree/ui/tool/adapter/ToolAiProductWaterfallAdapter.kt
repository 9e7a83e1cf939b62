/*
 * Sizes each product preview in a two-column waterfall grid so that cells take different heights.
 * On bind, convert chooses the image address: the trimmed cover url, or the result url when the
 * cover is blank. It sets a height from the cached width/height ratio for that address, or, when
 * there is none, from an estimate parsed out of resolution. It then loads the image through
 * GlideUtils and, once real pixel sizes arrive, caches the ratio and resizes the cell. Every
 * height is clamped to 120–360 dp.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyProductItem
import com.dalvilia.cktree.utils.GlideUtils

class ToolAiProductWaterfallAdapter :
    BaseQuickAdapter<ToolLegacyProductItem, BaseViewHolder>(R.layout.item_tool_ai_product_waterfall) {
    // 按图片地址缓存宽高比，避免重复计算高度。
    private val ratioCache = HashMap<String, Float>()

    override fun convert(holder: BaseViewHolder, item: ToolLegacyProductItem) {
        val image = holder.getView<ImageView>(R.id.ivTemplatePreview)
        // One key serves as both the cache key and the load address, so a cached ratio always
        // belongs to the image that is actually loaded.
        val imageKey = item.coverurl?.trim().orEmpty().ifBlank { item.resulturl.orEmpty() }
        val cachedRatio = ratioCache[imageKey]
        if (cachedRatio != null) {
            // 已缓存：直接复用。
            applyRatioHeight(image, cachedRatio)
        } else {
            // 首次展示：按 resolution 估算占位高度。
            applyAdaptiveItemHeight(image, item)
        }

        GlideUtils.loadImageWithSize(image, imageKey) { width, height ->
            // 仅在图片尺寸有效时缓存宽高比并更新高度。
            if (width > 0 && height > 0) {
                // Width over height, e.g. 1080x1920 gives 0.5625; applyRatioHeight divides by it.
                val ratio = width.toFloat() / height.toFloat()
                ratioCache[imageKey] = ratio
                applyRatioHeight(image, ratio)
            }
        }
    }

    private fun applyAdaptiveItemHeight(view: ImageView, item: ToolLegacyProductItem) {
        val ratio = parseHeightWidthRatio(item.resolution)
        // The parsed ratio is height over width, so it is multiplied, e.g. a 504 px column with
        // "3:4" gives 672 px before clamping.
        val height = (resolveColumnWidthPx() * ratio)
            .toInt()
            .coerceIn(dp(120), dp(360))
        val params = view.layoutParams
        if (params.height != height) {
            params.height = height
            view.layoutParams = params
        }
    }

    private fun applyRatioHeight(view: ImageView, ratio: Float) {
        if (ratio <= 0f) return
        // Before layout the view width is 0, so the computed column width is used instead; e.g.
        // 504 / 0.5625 = 896 px, clamped to 360 dp (1080 px at density 3) stays 896.
        val width = if (view.width > 0) view.width else resolveColumnWidthPx()
        val height = (width / ratio).toInt().coerceIn(dp(120), dp(360))
        val params = view.layoutParams
        if (params.height != height) {
            params.height = height
            view.layoutParams = params
        }
    }

    private fun resolveColumnWidthPx(): Int {
        // 双列网格：屏幕宽度减去 24dp 间距后均分为两列。
        val screenWidth = context.resources.displayMetrics.widthPixels
        // E.g. a 1080 px screen at density 3: (1080 - 72) / 2 = 504 px.
        return ((screenWidth - dp(24)) / 2f).toInt()
    }

    private fun dp(value: Int): Int {
        val density = context.resources.displayMetrics.density
        // Truncates toward zero, so fractional pixels are dropped.
        return (value * density).toInt()
    }

    private fun parseHeightWidthRatio(resolution: String?): Float {
        val raw = resolution?.trim().orEmpty()
        if (raw.isBlank()) return 4f / 3f
        // Takes the first "W sep H" pair, where sep is ':', 'x', 'X' or '*', e.g. "1080x1920"
        // gives 1920/1080 ≈ 1.78. Blank, unmatched or zero values fall back to 4/3.
        val match = Regex("""(\d+)\s*[:xX*]\s*(\d+)""").find(raw) ?: return 4f / 3f
        val width = match.groupValues[1].toFloatOrNull() ?: return 4f / 3f
        val height = match.groupValues[2].toFloatOrNull() ?: return 4f / 3f
        if (width <= 0f || height <= 0f) return 4f / 3f
        return height / width
    }
}
