package com.dalvilia.cktree.ui.tool.entity

/**
 * 商品图模板列表；data 与其 list 都可能为 null。
 */
data class ToolLegacyProductListRsp(
    var code: Int? = null,
    var msg: String? = null,
    var data: ToolLegacyProductListData? = null
)
