package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent

/**
 * 子页跳转：
 * - 子页用于承接“某个一级分类下的所有二级卡片”
 * @param typeId “分类识别码 / typeid”。
 * @param title 分类名称，子页标题栏展示使用。
 * @param tips 父级透传给子页用于展示/交互的提示文本。
 */
fun Context.startToolAiProductContentActivity(
    typeId: String,
    title: String,
    tips: String
) {
    startActivity(
        Intent(this, ToolAiProductContentActivity::class.java).apply {
            // Every value is non-null here because the caller applies orEmpty(). A missing field
            // arrives as an empty string.
            putExtra("extra_type_id", typeId)
            putExtra("extra_title", title)
            putExtra("extra_tips", tips)
        }
    )
}
