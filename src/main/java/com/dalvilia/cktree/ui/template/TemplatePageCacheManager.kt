/*
 * Caches JSON strings in SPUtils together with the date they were written. Entries are served back
 * only while formatCurrentDate still returns that same date, so they go stale when the day
 * changes. Callers read with readFreshJson and write with save. Keys for tool template lists come
 * from an MD5 hash of the query parameters, and clear removes only the two fixed tab keys.
 */
package com.dalvilia.cktree.ui.template

import com.dalvilia.cktree.ext.formatCurrentDate
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import java.security.MessageDigest

/**
 * 模板页本地缓存管理器。
 * 统一管理模板页缓存的命中、按日过期与写入。
 */
object TemplatePageCacheManager {

    private data class CacheEntry(
        val json: String,
        val updateDate: String
    )

    const val TEMPLATE_TABS_CACHE_KEY = "template_page_template_tabs_v1"
    const val HOME_MORE_TABS_CACHE_KEY = "template_page_home_more_tabs_v1"

    fun toolTemplateListCacheKey(
        dbId: Int,
        typeId: String,
        keyword: String,
        isTree: Int?
    ): String {
        // A null isTree is treated as 0, so null and 0 produce the same key.
        val raw = "$dbId|$typeId|$keyword|${isTree ?: 0}"
        // MD5 gives a key of 32 hex characters whatever the keyword's length.
        val digest = MessageDigest.getInstance("MD5").digest(raw.toByteArray(Charsets.UTF_8))
        val hex = digest.joinToString(separator = "") { b ->
            ((b.toInt() and 0xFF).toString(16)).padStart(2, '0')
        }
        return "tool_template_list_v1_$hex"
    }

    fun readFreshJson(key: String): String? {
        val entry = read(key) ?: return null
        return if (
            isDailyCacheFresh(
                cachedUpdateDate = entry.updateDate,
                currentDate = formatCurrentDate()
            )
        ) {
            entry.json
        } else {
            null
        }
    }

    fun save(key: String, json: String?) {
        // A null or blank payload is not written, so any older entry stays.
        if (json.isNullOrBlank()) return
        val entry = CacheEntry(
            json = json,
            updateDate = formatCurrentDate()
        )
        val encoded = GsonUtils.beanToJson(entry)
        if (!encoded.isNullOrBlank()) {
            SPUtils.put(key, encoded)
        }
    }

    fun clear() {
        SPUtils.remove(TEMPLATE_TABS_CACHE_KEY)
        SPUtils.remove(HOME_MORE_TABS_CACHE_KEY)
    }

    private fun read(key: String): CacheEntry? {
        // A missing key reads as the "" default and yields null.
        val raw = SPUtils.get(key, "").toString()
        if (raw.isBlank()) return null
        // Stored text that fails to parse yields null instead of throwing.
        return runCatching { GsonUtils.jsonToBean(raw, CacheEntry::class.java) }.getOrNull()
    }

    internal fun isDailyCacheFresh(cachedUpdateDate: String?, currentDate: String): Boolean {
        // The dates are compared as exact strings, so any other day, earlier or later, counts as
        // stale.
        return cachedUpdateDate != null && cachedUpdateDate == currentDate
    }
}
