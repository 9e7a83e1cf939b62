package com.dalvilia.cktree.ui.tool.entity

/**
 * 商品图分类列表
 */
data class ToolLegacyProductTypeRsp(
    var code: Int? = null,
    var msg: String? = null,
    var types: List<ToolLegacyProductTypeItem>? = null
)
