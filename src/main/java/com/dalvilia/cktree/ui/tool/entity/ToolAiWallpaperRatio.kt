package com.dalvilia.cktree.ui.tool.entity

/**
 * 比例分辨率 Chip 数据
 */
data class ToolAiWallpaperRatio(
    val name: String,
    val resolutionLabel: String,
    val pixel: String,
)
