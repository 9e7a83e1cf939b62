package com.dalvilia.cktree.ui.tool.entity

/**
 * 分类列表
 */
data class ToolLegacyTypeRsp(
    var code: Int? = null,
    var msg: String? = null,
    var types: List<ToolLegacyTypeItem>? = null
)
