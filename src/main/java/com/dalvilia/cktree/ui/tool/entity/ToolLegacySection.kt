package com.dalvilia.cktree.ui.tool.entity

/**
 * 首页单个分区：标题、栏目 id 与卡片列表
 */
data class ToolLegacySection(
    var title: String? = null,
    var typeid: String? = null,
    var data: List<ToolLegacyCardItem>? = null
)
