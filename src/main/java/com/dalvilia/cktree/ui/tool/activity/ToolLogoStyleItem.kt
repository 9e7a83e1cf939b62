/*
 * Immutable value holding a logo style's id, name, image url and style id.
 */
package com.dalvilia.cktree.ui.tool.activity

data class ToolLogoStyleItem(
    val id: String,
    val name: String,
    val url: String,
    val styleId: String
)
