/*
 * Keeps a short keyword history per belong type in SPUtils. saveOrMoveToTop reads the list through
 * getHistory, removes any equal entry, puts the trimmed keyword first, cuts the list to the size
 * limit and writes it back as a JSON array; clearHistory deletes the key.
 */
package com.dalvilia.cktree.ui.tool.helper

import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import org.json.JSONArray

/**
 * Search history is kept per belong type (shared by all accounts on the device), newest first, as
 * a JSON array string under the prefix plus the belong type.
 */
object ToolSearchHistoryManager {
    private const val KEY_HISTORY_PREFIX = "key_tool_search_history_"
    private const val MAX_SIZE = 10

    fun getHistory(belongType: Int): MutableList<String> {
        val json = SPUtils.get(KEY_HISTORY_PREFIX + belongType, "").toString()
        // A missing key reads as blank, and unparsable JSON falls to the catch below, so both
        // cases give an empty list instead of an exception.
        if (json.isBlank()) return ArrayList()

        return try {
            val array = JSONArray(json)
            ArrayList<String>(array.length()).apply {
                for (i in 0 until array.length()) {
                    add(array.getString(i))
                }
            }
        } catch (e: Exception) {
            ArrayList()
        }
    }

    fun saveOrMoveToTop(belongType: Int, keyword: String) {
        val clean = keyword.trim()
        if (clean.isBlank()) return

        val current = getHistory(belongType)
        current.removeAll { it == clean }
        current.add(0, clean)

        if (current.size > MAX_SIZE) {
            // With 11 entries after the insert, the entry at index 10 (the oldest) is dropped.
            current.subList(MAX_SIZE, current.size).clear()
        }

        val array = JSONArray()
        current.forEach { array.put(it) }
        SPUtils.put(KEY_HISTORY_PREFIX + belongType, array.toString())
    }

    fun clearHistory(belongType: Int) {
        SPUtils.remove(KEY_HISTORY_PREFIX + belongType)
    }
}
