package com.dalvilia.cktree.ui.tool.entity

/**
 * Wraps the product list; callers must handle a null list.
 */
data class ToolLegacyProductListData(
    var list: List<ToolLegacyProductItem>? = null
)
