/*
 * Pairs a display label with a resolution string, both required and immutable.
 */
package com.dalvilia.cktree.ui.tool.entity

data class ToolAiGenerateRatioItem(
    val label: String,
    val resolution: String
)
