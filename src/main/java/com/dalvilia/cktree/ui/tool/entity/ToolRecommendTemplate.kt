package com.dalvilia.cktree.ui.tool.entity

/**
 * 推荐模板中的模板实体。
 */
data class ToolRecommendTemplate(
    var data: String?,
    var height: Int?,
    var id: Long?,
    var images: String?,
    var name: String?,
    var preview: String?,
    var width: Int?
)
