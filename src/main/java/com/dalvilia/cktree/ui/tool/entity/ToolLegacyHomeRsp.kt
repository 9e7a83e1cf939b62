package com.dalvilia.cktree.ui.tool.entity

/**
 * 首页各分区
 */
data class ToolLegacyHomeRsp(
    var code: Int? = null,
    var msg: String? = null,
    var data: List<ToolLegacySection>? = null
)
