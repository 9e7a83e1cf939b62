package com.dalvilia.cktree.ui.tool.entity

/**
 * 模版数据
 */

data class ToolAiDrawTemplate(
    val id: String,
    val parentCategory: String,
    val category: String,
    val categoryName: String,
    val prompt: String,
    val imageUrl: String,
    val width: Float = 0f,
    val height: Float = 0f
)
