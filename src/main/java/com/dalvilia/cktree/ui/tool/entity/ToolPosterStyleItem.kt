package com.dalvilia.cktree.ui.tool.entity

/**
 * 海报风格项：title 为显示名，prompt 作为 stylename 提交，url 为预览图（可为空串）。
 */
data class ToolPosterStyleItem(
    val title: String,
    val prompt: String,
    val url: String,
)
