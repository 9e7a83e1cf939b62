package com.dalvilia.cktree.ui.tool.entity

/**
 * 文生图 - 灵感示例
 */
data class ToolAiWallpaperTextSample(
    val name: String,
    val desc: String,
    val styleId: String? = null,
    val resolutionId: String? = null,
)
