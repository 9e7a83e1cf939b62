/*
 * Holds one home banner entry, supplies the click URL to XBanner, and maps the entry to a tool
 * quick action.
 */
package com.dalvilia.cktree.ui.home.entity

import com.dalvilia.cktree.ui.tool.entity.ToolQuickAction
import com.stx.xhb.androidx.entity.BaseBannerInfo

data class BannerData(
    var category: String?,
    var flag: Int?,
    var parentCategory: String?,
    var title: String?,
    var type: String?,
    var url: String?
) : BaseBannerInfo {
    override fun getXBannerTitle(): String {
        return ""
    }

    override fun getXBannerUrl(): String {
        return url ?: ""
    }

    /**
     * 按去空格后的 `category` 映射快捷操作，`category` 为空时改用 `title`。
     */
    fun quickActionOrNull(): ToolQuickAction? {
        // A "tool_banner" type wins over category and title.
        if (type == "tool_banner") {
            return ToolQuickAction.POSTER_DESIGN
        }

        // For example, category "  无痕改字 " trims to a match for AI_CHANGE_TEXT. A blank category
        // falls back to the trimmed title, and null in both returns null.
        val key = category?.trim()?.takeIf { it.isNotEmpty() } ?: title?.trim()
            ?: return null
        return when (key) {
            "无痕改字" -> ToolQuickAction.AI_CHANGE_TEXT
            "无痕改图" -> ToolQuickAction.AI_CHANGE_IMAGE
            else -> null
        }
    }
}
