package com.dalvilia.cktree.ui.tool.entity

/**
 * 商品图模板
 */
data class ToolLegacyProductItem(
    var name: String? = null,
    var prompt: String? = null,
    var tplurl: String? = null,
    var mainimg: String? = null,
    var resulturl: String? = null,
    var coverurl: String? = null,
    var productimgs: List<String>? = null,
    var resolution: String? = null
) {
    /** 列表卡片显示 coverurl，为空时显示 resulturl；两者都为空时没有可用预览 */
    fun hasPreviewImage(): Boolean = coverurl?.trim().orEmpty().ifBlank { resulturl.orEmpty() }.isNotBlank()
}
