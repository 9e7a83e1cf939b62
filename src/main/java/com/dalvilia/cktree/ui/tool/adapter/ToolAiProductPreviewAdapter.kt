/*
 * Renders product preview cards, each with a width that follows its image's aspect ratio against a
 * base height of 190dp. On bind, the width comes from the cached ratio for the URL if there is
 * one, or else is estimated from the item's resolution string. After Glide reports the real size,
 * the ratio is cached and the width is applied again. Both paths clamp the width between 96dp and
 * 260dp.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.gravity.android.aop.GravityEngineAutoTrackHelper

import com.dalvilia.cktree.databinding.ItemToolAiProductPreviewBinding
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyProductItem
import com.dalvilia.cktree.utils.GlideUtils

class ToolAiProductPreviewAdapter : RecyclerView.Adapter<ToolAiProductPreviewAdapter.PreviewViewHolder>() {

    private val items = mutableListOf<ToolLegacyProductItem>()
    /**
     * Maps image URL to width divided by height. submitList does not clear it, so ratios carry
     * over when the list is replaced.
     */
    private val ratioCache = HashMap<String, Float>()
    var onItemClick: ((ToolLegacyProductItem) -> Unit)? = null

    fun submitList(newItems: List<ToolLegacyProductItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
        val binding = ItemToolAiProductPreviewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PreviewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        val item = items[position]
        val imageView = holder.binding.ivPreview
        // Uses the trimmed coverurl, or resulturl when that is blank. For example, coverurl "  "
        // with resulturl "a.png" loads "a.png".
        val imageUrl = item.coverurl?.trim().orEmpty().ifBlank { item.resulturl.orEmpty() }
        val cachedRatio = ratioCache[imageUrl]
        if (cachedRatio != null) {
            applyRatioWidth(imageView, cachedRatio)
        } else {
            // 尚未缓存图片尺寸时用 resolution 估算宽度。
            applyAdaptiveCardWidth(imageView, item)
        }
        GlideUtils.loadImageWithSize(imageView, imageUrl) { width, height ->
            if (width > 0 && height > 0) {
                val ratio = width.toFloat() / height.toFloat()
                ratioCache[imageUrl] = ratio
                applyRatioWidth(imageView, ratio)
            }
        }
        // The listener captures the item bound here, not its position.
        holder.binding.root.setOnClickListener {
            onItemClick?.invoke(item)
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getItemCount(): Int = items.size

    class PreviewViewHolder(
        val binding: ItemToolAiProductPreviewBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * For example, at density 2 the base height is 380px and the width is clamped to 192..520px.
     * The default ratio 0.75 gives 285px, while "16:9" gives 675px, which is clamped to 520px.
     */
    private fun applyAdaptiveCardWidth(
        imageView: ImageView,
        item: ToolLegacyProductItem
    ) {
        val density = imageView.context.resources.displayMetrics.density
        val baseHeightPx = (190f * density).toInt()
        val minWidthPx = (96f * density).toInt()
        val maxWidthPx = (260f * density).toInt()
        val ratio = parseWidthHeightRatio(item.resolution)
        val targetWidth = (baseHeightPx * ratio).toInt().coerceIn(minWidthPx, maxWidthPx)
        val layoutParams = imageView.layoutParams
        /**
         * Reassigning layoutParams triggers a new layout pass, so that only happens when the width
         * actually changes.
         */
        if (layoutParams.width != targetWidth) {
            layoutParams.width = targetWidth
            imageView.layoutParams = layoutParams
        }
    }

    /**
     * Uses the same clamp as applyAdaptiveCardWidth but with a measured ratio. A ratio of zero or
     * below leaves the width unchanged.
     */
    private fun applyRatioWidth(imageView: ImageView, ratio: Float) {
        if (ratio <= 0f) return
        val density = imageView.context.resources.displayMetrics.density
        val baseHeightPx = (190f * density).toInt()
        val minWidthPx = (96f * density).toInt()
        val maxWidthPx = (260f * density).toInt()
        val targetWidth = (baseHeightPx * ratio).toInt().coerceIn(minWidthPx, maxWidthPx)
        val layoutParams = imageView.layoutParams
        if (layoutParams.width != targetWidth) {
            layoutParams.width = targetWidth
            imageView.layoutParams = layoutParams
        }
    }

    /**
     * Takes the first "width sep height" match, where sep is ':', 'x', 'X' or '*' with optional
     * spaces. For example, "1080x1920" gives 0.5625. Empty input, no match, or a zero side falls
     * back to 0.75.
     */
    private fun parseWidthHeightRatio(resolution: String?): Float {
        val raw = resolution.orEmpty().trim()
        if (raw.isEmpty()) return 0.75f
        val match = Regex("(\\d+)\\s*[:xX*]\\s*(\\d+)").find(raw) ?: return 0.75f
        val width = match.groupValues[1].toFloatOrNull() ?: return 0.75f
        val height = match.groupValues[2].toFloatOrNull() ?: return 0.75f
        if (width <= 0f || height <= 0f) return 0.75f
        return width / height
    }
}
