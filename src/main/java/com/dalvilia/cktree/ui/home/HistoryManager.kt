/*
 * Keeps search keywords as one JSON array string in SPUtils, newest first and capped at MAX_SIZE.
 * Each change reads the whole list through getHistory, edits it in memory and writes the whole
 * array back, so stored data that cannot be read behaves as an empty history.
 */
package com.dalvilia.cktree.ui.home

import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import org.json.JSONArray

/**
 * 统一的搜索历史管理工具类：最多保存 10 条，后添加覆盖最早（位于末尾）的项。
 */
object HistoryManager {
    private const val KEY_HISTORY = "key_history_list"
    private const val MAX_SIZE = 10

    @JvmStatic
    fun getHistory(): List<String> {
        val json: String = SPUtils.get(KEY_HISTORY, "").toString()
        if (json.isEmpty()) return mutableListOf()
        return try {
            val array = JSONArray(json)
            val result = mutableListOf<String>()
            for (i in 0 until array.length()) {
                result.add(array.getString(i))
            }
            result
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    @JvmStatic
    fun clearHistory() {
        SPUtils.remove(KEY_HISTORY)
    }

    @JvmStatic
    fun removeHistory(keyword: String) {
        val key = keyword.trim()
        if (key.isEmpty()) return
        val list = getHistory().toMutableList()
        // Storage is rewritten only when an entry matched exactly, after only the argument is
        // trimmed.
        if (list.removeAll { it == key }) {
            val array = JSONArray()
            list.forEach { array.put(it) }
            SPUtils.put(KEY_HISTORY, array.toString())
        }
    }

    @JvmStatic
    fun saveOrMoveToTop(keyword: String) {
        val key = keyword.trim()
        if (key.isEmpty()) return
        val list = getHistory().toMutableList()
        // 去重并插入首位
        list.removeAll { it == key }
        list.add(0, key)
        // Example: with 10 stored entries and a new key, the list grows to 11 and subList(10,
        // 11).clear() drops the oldest last entry. A repeated key keeps the size at 10.
        if (list.size > MAX_SIZE) {
            list.subList(MAX_SIZE, list.size).clear()
        }
        val array = JSONArray()
        list.forEach { array.put(it) }
        SPUtils.put(KEY_HISTORY, array.toString())
    }
}
