package com.dalvilia.cktree.ui.tool.entity

/**
 * 单个分类；id 可能是数字，typeid 为字符串形式的栏目 id。
 */
data class ToolLegacyTypeItem(
    var typeid: String? = null,
    var name: String? = null,
    var id: Number? = null
)
