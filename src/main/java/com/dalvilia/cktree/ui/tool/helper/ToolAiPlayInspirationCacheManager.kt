/*
 * Keeps the latest non-empty inspiration list response in one SPUtils entry. The response is
 * turned into JSON, wrapped in CacheEntry, and turned into JSON again. read reverses both steps.
 */
package com.dalvilia.cktree.ui.tool.helper

import com.dalvilia.cktree.ui.tool.entity.ToolLegacyListRsp
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils

object ToolAiPlayInspirationCacheManager {
    private const val CACHE_KEY = "tool_ai_play_inspiration_v1"

    fun read(): ToolLegacyListRsp? {
        val raw = SPUtils.get(CACHE_KEY, "").toString()
        if (raw.isBlank()) return null
        // Any parse failure, at either layer, returns null instead of throwing.
        return runCatching {
            val wrapper = GsonUtils.jsonToBean(raw, CacheEntry::class.java)
            GsonUtils.jsonToBean(wrapper.json, ToolLegacyListRsp::class.java)
        }.getOrNull()
    }

    fun save(response: ToolLegacyListRsp) {
        // A missing or empty list never overwrites the cached response.
        if (response.data?.list.isNullOrEmpty()) return
        val responseJson = GsonUtils.beanToJson(response).orEmpty()
        if (responseJson.isBlank()) return
        val wrapperJson = GsonUtils.beanToJson(CacheEntry(responseJson)).orEmpty()
        if (wrapperJson.isNotBlank()) {
            SPUtils.put(CACHE_KEY, wrapperJson)
        }
    }

    private data class CacheEntry(
        val json: String
    )
}
