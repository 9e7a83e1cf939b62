/*
 * Holds one aspect-ratio choice: its label, resolution and preview size in dp.
 */
package com.dalvilia.cktree.ui.tool.activity

data class ToolAiPlayRatioOption(
    val label: String,
    val resolution: String,
    val previewWidthDp: Int,
    val previewHeightDp: Int,
    val isAuto: Boolean = false,
    val id: String = ""
)
