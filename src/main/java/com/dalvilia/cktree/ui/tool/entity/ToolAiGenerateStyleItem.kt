/*
 * Holds one style option, and only outsideShow is mutable, defaulting to false.
 */
package com.dalvilia.cktree.ui.tool.entity

data class ToolAiGenerateStyleItem(
    val id: String,
    val name: String,
    val imageUrl: String,
    var outsideShow: Boolean = false,
)
