package com.dalvilia.cktree.ui.tool.entity

/**
 * AI 背景风格项。
 */
data class ToolBgStyleItem(
    val id: String? = null,
    val name: String? = null,
    val url: String? = null,
    val styleId: String? = null,
    val parentName: String? = null,
    val parentId: Int = -1,
)
