package com.dalvilia.cktree.ui.tool.entity

/**
 * 关键词列表
 */
data class ToolLegacyKeywordRsp(
    var code: Int? = null,
    var msg: String? = null,
    var list: List<ToolLegacyKeywordItem>? = null
)
