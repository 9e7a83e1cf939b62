/*
 * Caches one home-page snapshot, which holds several raw JSON strings and a date stamp, as a
 * single JSON string in SPUtils. saveSnapshot stamps today's formatted date before writing, and
 * readSnapshot parses the string back. shouldRefresh compares that stamp with today's formatted
 * date, so the cache goes stale once the date string changes.
 */
package com.dalvilia.cktree.ui.home

import com.dalvilia.cktree.ext.formatCurrentDate
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils

object HomeCacheManager {
    private const val KEY_HOME_CACHE = "home_cache_snapshot_v1"

    data class HomeCacheSnapshot(
        var bannerJson: String? = null,
        var menuJson: String? = null,
        var templateJson: String? = null,
        var toolJson: String? = null,
        var updateDate: String? = null
    )

    @JvmStatic
    fun readSnapshot(): HomeCacheSnapshot? {
        val raw = SPUtils.get(KEY_HOME_CACHE, "").toString()
        if (raw.isBlank()) return null
        /**
         * A parse failure yields null, and shouldRefresh treats null as needing a refresh.
         */
        return runCatching {
            GsonUtils.jsonToBean(raw, HomeCacheSnapshot::class.java)
        }.getOrNull()
    }

    @JvmStatic
    fun saveSnapshot(snapshot: HomeCacheSnapshot?) {
        if (snapshot == null) return
        // This overwrites the caller's object in place.
        snapshot.updateDate = formatCurrentDate()
        val json = GsonUtils.beanToJson(snapshot) ?: ""
        if (json.isBlank()) return
        SPUtils.put(KEY_HOME_CACHE, json)
    }

    @JvmStatic
    fun clear() {
        SPUtils.remove(KEY_HOME_CACHE)
    }

    @JvmStatic
    fun shouldRefresh(snapshot: HomeCacheSnapshot?, forceRefresh: Boolean = false): Boolean {
        if (forceRefresh) return true
        if (snapshot == null) return true
        // Example: a snapshot stamped on an earlier day no longer equals today's string, so this
        // returns true.
        return snapshot.updateDate != formatCurrentDate()
    }
}
