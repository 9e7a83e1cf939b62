/*
 * Holds one card from a list response and picks its preview image: a trimmed resulturl wins,
 * otherwise the first non-blank coverurl entry, trimmed.
 */
package com.dalvilia.cktree.ui.tool.entity

import com.google.gson.annotations.JsonAdapter
import com.dalvilia.cktree.utils.ListOrStringDeserializer

/**
 * 列表卡片
 */
data class ToolLegacyCardItem(
    var belongtype: Int? = null,
    var name: String? = null,        // 标题
    var prompt: String? = null,
    var resulturl: String? = null,   // 预览优先
    @JsonAdapter(ListOrStringDeserializer::class)
    var coverurl: List<String>? = null,
    var viewcount: Int? = null,
    var typeid: String? = null
) {
    /** 有可用的预览地址时返回 true */
    fun hasPreviewImage(): Boolean = previewImageUrl().isNotBlank()

    /**
     * For example, resulturl "  " with coverurl [null, " b "] yields "b"; when neither field has a
     * usable value it returns "", so hasPreviewImage is false.
     */
    fun previewImageUrl(): String {
        val r = resulturl?.trim().orEmpty()
        if (r.isNotBlank()) return r
        // 反序列化后的列表可能含 null 元素
        return coverurl.orEmpty().firstOrNull { !it.isNullOrBlank() }?.trim().orEmpty()
    }
}
