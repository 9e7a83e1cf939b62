/*
 * List response holding a status code, a message and the wrapped card list.
 */
package com.dalvilia.cktree.ui.tool.entity

data class ToolLegacyListRsp(
    var code: Int? = null,
    var msg: String? = null,
    var data: ToolLegacyListData? = null
)
