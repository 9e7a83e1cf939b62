/*
 * Caches the last non-empty hot keyword response per belongType in SPUtils. The response JSON is
 * stored inside a CacheEntry wrapper, so it is encoded twice.
 */
package com.dalvilia.cktree.ui.tool.helper

import com.dalvilia.cktree.ui.tool.entity.ToolLegacyKeywordRsp
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils

/**
 * 模版页热门关键词缓存：按 belongType 保存和读取上一次的关键词响应。
 */
internal object ToolTemplateHotKeywordCacheManager {
    private const val KEY_PREFIX = "tool_template_hot_keywords_v1_"

    private data class CacheEntry(val json: String)

    /**
     * Each belongType gets its own key; for example, 3 maps to the prefix followed by 3.
     */
    private fun cacheKey(belongType: Int) = "$KEY_PREFIX$belongType"

    fun read(belongType: Int): ToolLegacyKeywordRsp? {
        val encoded = SPUtils.get(cacheKey(belongType), "").toString()
        if (encoded.isBlank()) return null
        // Any stored value that fails to parse yields null instead of an exception.
        return runCatching {
            val entry = GsonUtils.jsonToBean(encoded, CacheEntry::class.java)
            GsonUtils.jsonToBean(entry.json, ToolLegacyKeywordRsp::class.java)
        }.getOrNull()
    }

    fun save(belongType: Int, response: ToolLegacyKeywordRsp) {
        // Empty responses are skipped so an earlier cached list is not overwritten.
        if (response.list.isNullOrEmpty()) return
        val json = GsonUtils.beanToJson(response).orEmpty()
        if (json.isBlank()) return
        val encoded = GsonUtils.beanToJson(CacheEntry(json)).orEmpty()
        if (encoded.isNotBlank()) SPUtils.put(cacheKey(belongType), encoded)
    }
}
