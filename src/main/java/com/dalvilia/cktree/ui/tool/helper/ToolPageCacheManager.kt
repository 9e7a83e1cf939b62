/*
 * Reads and writes JSON snapshots for tool pages in a file cache under the app cache directory.
 * The store is built lazily on first use, and that same first use moves old entries out of shared
 * preferences. read parses an entry and reports whether the caller should refresh it. save writes
 * new JSON. Both run on the IO dispatcher and swallow failures.
 */
package com.dalvilia.cktree.ui.tool.helper

import com.dalvilia.cktree.app.BaseApplication
import com.dalvilia.cktree.ext.formatCurrentDate
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

object ToolPageCacheManager {
    const val POSTER_STYLES = "tool_poster_styles_v1"
    const val DESIGN_SECTIONS = "tool_design_sections_v1"
    const val PRODUCT_TYPES = "tool_ai_product_types_v2"
    const val HOME_OTHER = "home_other_top_category_tree_v1"

    data class Snapshot<T>(val value: T?, val shouldRefresh: Boolean)

    /**
     * Built on the first read or save, so the file setup and the preference migration run on that
     * call's IO thread. A missing file entry is handed to the store as "".
     */
    private val store by lazy {
        val app = BaseApplication.instance
        val file = ToolPageFileCache(File(app.cacheDir, "tool_pages_v2"))
        val cacheStore = ToolPageCacheStore(
            { key -> file.read(key) ?: "" },
            { key, value -> file.write(key, value) },
            { formatCurrentDate() },
        )
        // Move old entries out of the shared preferences and drop the migrated keys there.
        runCatching {
            val preferences = app.getSharedPreferences("interpreter_data", 0)
            val migratedKeys = ToolPageCacheMigration.migrate(preferences.all, file) { key -> cacheStore.parseEntry(key) != null }
            // Only the keys the migration returns are removed, and commit writes synchronously;
            // any failure is swallowed and the store is still returned.
            if (migratedKeys.isNotEmpty()) {
                val editor = preferences.edit()
                for (key in migratedKeys) {
                    editor.remove(key)
                }
                editor.commit()
            }
        }
        cacheStore
    }

    /**
     * The typeId length separates the parts, so typeId "ab" with status 1 gives
     * "tool_ai_product_list_v2_1_2_ab".
     */
    fun productListCacheKey(typeId: String, status: Int): String = "tool_ai_product_list_v2_${status}_${typeId.length}_$typeId"

    /**
     * A missing entry or a parse that throws gives a null value with refresh set. Any other
     * failure yields Snapshot(null, true). runCatching also catches cancellation, so the trailing
     * ensureActive rethrows it.
     */
    suspend fun <T> read(key: String, forceRefresh: Boolean = false, parse: (String) -> T): Snapshot<T> = withContext(Dispatchers.IO) {
        ensureActive()
        runCatching {
            val entry = store.read(key)
            val value = entry?.json?.let { json -> runCatching { parse(json) }.getOrNull() }
            Snapshot(value, value == null || store.shouldRefresh(entry, forceRefresh))
        }.getOrDefault(Snapshot<T>(null, true)).also { ensureActive() }
    }

    /**
     * json is evaluated only here on IO, and an exception from it or from the store is dropped.
     */
    suspend fun save(key: String, hasContent: Boolean, json: () -> String) = withContext(Dispatchers.IO) {
        ensureActive()
        runCatching { store.save(key, json(), hasContent) }
        Unit
    }
}
