/*
 * Wraps each successful JSON response with the date it was saved, keeps stored entries within the
 * file cache's per-entry byte limit, and decides when an entry is stale. Storage is reached only
 * through the injected readValue and writeValue functions, so the caller picks the backing store.
 * The same currentDate function stamps entries in save and is compared against in shouldRefresh.
 */
package com.dalvilia.cktree.ui.tool.helper

import com.google.gson.Gson
import com.google.gson.JsonParser
import java.nio.charset.StandardCharsets

class ToolPageCacheStore(
    private val readValue: (String) -> String,
    private val writeValue: (String, String) -> Unit,
    private val currentDate: () -> String,
) {
    data class Entry(val json: String?, val updateDate: String?)

    private val gson = Gson()

    // A response counts as successful when it is a JSON object whose "code" is absent, null, "0" or "200".
    private fun isSuccessfulJson(json: String?): Boolean = runCatching {
        if (json.isNullOrBlank()) return false
        val root = JsonParser.parseString(json)
        if (!root.isJsonObject) return false
        val code = root.asJsonObject["code"]
        code == null || code.isJsonNull || code.asString in setOf("0", "200")
    }.getOrDefault(false)

    fun parseEntry(raw: String): Entry? = runCatching {
        // Each UTF-16 char encodes to at least one UTF-8 byte, so a string too long in chars is
        // rejected before paying for the encoding.
        if (raw.length > ToolPageFileCache.MAX_ENTRY_BYTES) return null
        if (raw.toByteArray(StandardCharsets.UTF_8).size > ToolPageFileCache.MAX_ENTRY_BYTES) return null
        // Entries missing a date or holding an unsuccessful response come back as null, the same
        // as unreadable ones.
        gson.fromJson(raw, Entry::class.java)
            ?.takeIf { !it.updateDate.isNullOrBlank() && isSuccessfulJson(it.json) }
    }.getOrNull()

    fun read(key: String): Entry? = runCatching { parseEntry(readValue(key)) }.getOrNull()

    fun save(key: String, json: String?, enabled: Boolean) {
        runCatching {
            if (
                !enabled ||
                json.isNullOrBlank() ||
                json.length > ToolPageFileCache.MAX_ENTRY_BYTES ||
                json.toByteArray(StandardCharsets.UTF_8).size > ToolPageFileCache.MAX_ENTRY_BYTES ||
                !isSuccessfulJson(json)
            ) return
            val entry = gson.toJson(Entry(json, currentDate()))
            // The wrapper adds the date and escapes the JSON, so a response that fits on its own
            // can still produce an entry over the limit.
            if (entry.toByteArray(StandardCharsets.UTF_8).size > ToolPageFileCache.MAX_ENTRY_BYTES) return
            writeValue(key, entry)
        }
    }

    /**
     * Any mismatch with today's date string counts as stale, not only an earlier date.
     */
    fun shouldRefresh(entry: Entry?, force: Boolean = false): Boolean =
        force || entry == null || entry.updateDate != currentDate()
}
