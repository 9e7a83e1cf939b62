package com.dalvilia.cktree.ui.tool.entity

/**
 * 商品图分类：名称、提示语与该分类下的模板
 */
data class ToolLegacyProductTypeItem(
    var typeid: String? = null,
    var name: String? = null,
    var tips: String? = null,
    var list: List<ToolLegacyProductItem>? = null
)
