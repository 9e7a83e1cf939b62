/*
 * Builds the user-facing sensitive-word message from a server payload's illegalTexts array. It
 * falls back to a given string when no usable words exist.
 */
package com.dalvilia.cktree.ui.tool.helper

import org.json.JSONObject

internal object ToolAiSensitiveContentMessage {

    fun build(payload: JSONObject?, fallback: String): String {
        // A null payload, or a missing or non-array illegalTexts, returns the fallback at once.
        val illegalArray = payload?.optJSONArray("illegalTexts") ?: return fallback
        val illegalTexts = buildList {
            for (index in 0 until illegalArray.length()) {
                val text = illegalArray.optString(index).trim()
                if (text.isNotBlank()) {
                    add(text)
                }
            }
        }
        return buildFromIllegalTexts(illegalTexts, fallback)
    }

    internal fun buildFromIllegalTexts(
        illegalTexts: Iterable<String>?,
        fallback: String
    ): String {
        // Trimming is done again so direct callers get the same cleanup. distinct keeps first
        // occurrences in order, so [" a", "a", "b"] gives "内容包含敏感词：a、b".
        val titles = (illegalTexts ?: emptyList())
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()
        if (titles.isEmpty()) {
            return fallback
        }
        return "内容包含敏感词：${titles.joinToString("、")}"
    }
}
