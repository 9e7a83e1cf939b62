package com.dalvilia.cktree.ui.tool.entity

/**
 * AI绘图分类（一个分类对应一个模板分页）
 */
data class ToolAiDrawCategory(
    val id: String,
    val name: String
)
