package com.dalvilia.cktree.ui.tool.helper

import java.nio.charset.StandardCharsets

object ToolPageCacheMigration {
    private val legacyKeys = setOf(
        "home_other_top_category_tree_v1",
        "tool_design_sections_v1",
        "tool_ai_product_types_v2",
        "tool_poster_styles_v1",
    )

    // Copies valid legacy values into the file cache without overwriting existing entries;
    // returns every legacy key that belongs to the tool page cache.
    fun migrate(
        legacy: Map<String, Any?>,
        cache: ToolPageFileCache,
        isValid: (String) -> Boolean,
    ): Set<String> {
        val candidates = legacy.keys.filterTo(mutableSetOf()) { key ->
            key in legacyKeys || key.startsWith("tool_ai_product_list_v1_")
        }
        candidates.forEach { key ->
            val raw = legacy[key] as? String ?: return@forEach
            // A string longer than the limit in chars is also too long in UTF-8 bytes, so it is
            // rejected before encoding.
            if (raw.length > ToolPageFileCache.MAX_ENTRY_BYTES) return@forEach
            val bytes = raw.toByteArray(StandardCharsets.UTF_8)
            // A throwing validator counts as invalid, and an entry already in the file cache is
            // never overwritten.
            if (bytes.size <= ToolPageFileCache.MAX_ENTRY_BYTES && runCatching { isValid(raw) }.getOrDefault(false) && cache.read(key) == null) {
                cache.write(key, raw)
            }
        }
        return candidates
    }
}
