package com.dalvilia.cktree.ui.tool.entity

/**
 * 风格选项（id + imageUrl）
 */
data class ToolAiWallpaperStyle(
    val id: String,
    val name: String,
    val imageUrl: String,
)
