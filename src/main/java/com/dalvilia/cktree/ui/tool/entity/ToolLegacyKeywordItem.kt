/*
 * Holds one keyword entry, which carries only a name.
 */
package com.dalvilia.cktree.ui.tool.entity

data class ToolLegacyKeywordItem(
    var name: String? = null,
)
