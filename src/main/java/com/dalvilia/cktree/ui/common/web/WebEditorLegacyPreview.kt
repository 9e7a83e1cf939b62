/*
 * Turns each legacy editor message into a navigation destination, returning null for modern events
 * and unknown page types. The last non-blank image URL persists across consume calls until reset,
 * and page type 2 routing depends on the AI tool entry flag.
 */
package com.dalvilia.cktree.ui.common.web

/** 旧版制作页的桥接：把页面消息映射为结果预览与导航目标，不处理登录、扣点等现代事件。 */
class WebEditorLegacyPreview(private val fromAiToolEntry: Boolean) {
    sealed class Destination {
        data class Works(val imageTab: Boolean, val previewUrl: String = "") : Destination()
        data class ToolPreview(val imageUrl: String) : Destination()
        object Points : Destination()
        object MemberOrPoints : Destination()
        object Home : Destination()
    }

    private var lastResultImageUrl = ""

    fun consume(message: WebEditorMessage): Destination? {
        if (message.isModernEvent()) return null
        // Only non-blank URLs overwrite, so a later page-2 message without one still previews the
        // earlier result.
        if (message.imageUrl.isNotBlank()) lastResultImageUrl = message.imageUrl
        return when (message.pageType) {
            1 -> Destination.Home
            2 -> {
                if (!fromAiToolEntry) {
                    Destination.Works(imageTab = false, previewUrl = lastResultImageUrl)
                } else if (lastResultImageUrl.isNotBlank()) {
                    Destination.ToolPreview(lastResultImageUrl)
                } else {
                    // No result URL has been seen yet, so the works image tab opens instead.
                    Destination.Works(imageTab = true)
                }
            }
            3 -> Destination.MemberOrPoints
            4 -> Destination.Points
            else -> null
        }
    }

    fun reset() {
        lastResultImageUrl = ""
    }
}
