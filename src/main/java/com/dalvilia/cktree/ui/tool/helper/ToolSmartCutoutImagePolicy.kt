/*
 * Chooses the output format and size for cutout images. JPEG is used only for JPEG input that is
 * not already transparent, and PNG is used otherwise. Sizes whose longer edge exceeds MAX_EDGE are
 * scaled down with the aspect ratio kept.
 */
package com.dalvilia.cktree.ui.tool.helper

import kotlin.math.max

object ToolSmartCutoutImagePolicy {
    const val MAX_EDGE = 1999

    data class Size(
        val width: Int,
        val height: Int
    )

    enum class OutputFormat {
        JPEG,
        PNG
    }

    fun outputFormat(mimeType: String?, alreadyTransparent: Boolean): OutputFormat {
        return if (mimeType == "image/jpeg" && !alreadyTransparent) {
            OutputFormat.JPEG
        } else {
            OutputFormat.PNG
        }
    }

    fun needsResize(width: Int, height: Int): Boolean {
        if (width <= 0 || height <= 0) throw IllegalArgumentException("图片尺寸无效")
        return width > MAX_EDGE || height > MAX_EDGE
    }

    fun boundedSize(width: Int, height: Int): Size {
        if (!needsResize(width, height)) return Size(width, height)
        // Long math keeps width times 1999 from overflowing. For example, 4000x3000 becomes
        // 1999x1499, and the shorter edge never drops below 1.
        val scale = MAX_EDGE.toLong()
        val scaledWidth = (width.toLong() * scale / max(width, height).toLong())
            .toInt()
            .coerceAtLeast(1)
        val scaledHeight = (height.toLong() * scale / max(width, height).toLong())
            .toInt()
            .coerceAtLeast(1)
        return Size(scaledWidth, scaledHeight)
    }
}
