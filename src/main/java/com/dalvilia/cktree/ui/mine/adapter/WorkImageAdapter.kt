/*
 * Binds each work-image record to a grid item with a type tag, a trimmed name, a status tag and an
 * image whose aspect ratio comes from the record's size fields. convert calls applyAdaptiveRatio,
 * which asks resolveWidthHeight, which falls back to parseResolution. The picture loads only for
 * successful records that have a URL.
 */
package com.dalvilia.cktree.ui.mine.adapter

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.mine.entity.WorkImageRecord
import com.dalvilia.cktree.utils.GlideUtils
import kotlin.math.roundToInt

class WorkImageAdapter : BaseQuickAdapter<WorkImageRecord, BaseViewHolder>(R.layout.item_mine_work_image) {

    override fun convert(holder: BaseViewHolder, item: WorkImageRecord) {
        val isSuccess = item.statusCode == 1
        holder.setText(R.id.tvTypeTag, resolveTypeLabel(item.funcCode))

        holder.setText(R.id.tvName, item.opusName?.trim().orEmpty().ifBlank { "未命名作品" })

        // Status 1 means success and hides the tag, -1 shows failure, and any other code shows the
        // in-progress text.
        when {
            item.statusCode == 1 -> {
                holder.setText(R.id.tvStatus, "成功")
                holder.setVisible(R.id.tvStatus, false)
            }
            item.statusCode != -1 -> {
                holder.setText(R.id.tvStatus, "生成中")
                holder.setVisible(R.id.tvStatus, true)
            }
            else -> {
                holder.setText(R.id.tvStatus, "失败")
                holder.setVisible(R.id.tvStatus, true)
            }
        }

        val imageView = holder.getView<ImageView>(R.id.ivItem)
        applyAdaptiveRatio(imageView, item)

        if (isSuccess && !item.picUrl.isNullOrBlank()) {
            GlideUtils.loadRound(
                imageView,
                item.picUrl,
                10f,
                10f,
                0f,
                0f,
                R.mipmap.bg_empty_data
            )
        } else {
            // Setting the placeholder explicitly matters because holders are reused, so a recycled
            // view could otherwise keep an earlier record's picture.
            imageView.setImageResource(R.mipmap.bg_empty_data)
        }
    }

    private fun applyAdaptiveRatio(view: ImageView, item: WorkImageRecord) {
        val wh = resolveWidthHeight(item)
        val ratio = "${wh.first}:${wh.second}"
        // This cast requires the ImageView's parent to be a ConstraintLayout, and any other parent
        // throws here.
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        // Reassigning only when the ratio string differs avoids a layout request when a reused
        // holder already has the same ratio.
        if (params.dimensionRatio != ratio) {
            params.dimensionRatio = ratio
            view.layoutParams = params
        }
    }

    private fun resolveWidthHeight(item: WorkImageRecord): Pair<Int, Int> {
        val parsed = parseResolution(item.resolution)
        // Each side prefers width or height, then picWidth or picHeight, then the parsed
        // resolution, and skips non-positive values.
        val width = item.width?.takeIf { it > 0 }
            ?: item.picWidth?.takeIf { it > 0 }
            ?: parsed.first
        val height = item.height?.takeIf { it > 0 }
            ?: item.picHeight?.takeIf { it > 0 }
            ?: parsed.second

        // When either side is still unknown, the item falls back to a 3:4 ratio.
        if (width == null || height == null || width <= 0 || height <= 0) {
            return 3 to 4
        }

        // Height over width is clamped to 0.65–1.8 and scaled to a width of 100. For example,
        // 1080x1920 gives 1.78, so 100:178, while 1920x1080 gives 0.56, which is clamped to
        // 100:65.
        val rawRatio = height.toFloat() / width.toFloat()
        val normalizedRatio = rawRatio.coerceIn(0.65f, 1.8f)
        val normalizedHeight = (normalizedRatio * 100f).roundToInt().coerceAtLeast(1)
        return 100 to normalizedHeight
    }

    private fun parseResolution(raw: String?): Pair<Int?, Int?> {
        val text = raw?.trim().orEmpty()
        if (text.isBlank()) return null to null
        // Takes the first number pair split by ':', 'x', 'X' or '*', with optional spaces, so
        // "1024 x 768" yields 1024 and 768. A number too large for Int becomes null.
        val match = Regex("(\\d+)\\s*[:xX*]\\s*(\\d+)").find(text) ?: return null to null
        return match.groupValues[1].toIntOrNull() to match.groupValues[2].toIntOrNull()
    }

    private fun resolveTypeLabel(funcCode: String?): String {
        // Codes are matched trimmed and case-insensitively, and null or unknown codes get the
        // generic label.
        return when (funcCode?.trim()?.uppercase()) {
            "HBSJ" -> "海报"
            "AISPT" -> "商品图"
            "AIWT" -> "AI图片"
            else -> "图片作品"
        }
    }
}
