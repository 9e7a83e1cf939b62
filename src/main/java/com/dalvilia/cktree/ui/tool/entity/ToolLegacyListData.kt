/*
 * Wraps the card list carried in a list response's data field.
 */
package com.dalvilia.cktree.ui.tool.entity

data class ToolLegacyListData(
    var list: List<ToolLegacyCardItem>? = null
)
