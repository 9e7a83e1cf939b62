/*
 * Persists two flags, whether work downloads are enabled and whether the prompt has been shown, in
 * a properties file under the app's no-backup directory. Reads are cached per file path, and
 * writes go through AtomicFile so the file is replaced whole. A write first copies the cached
 * values, applies a change, stores the result, and updates the cache only on success. Listeners
 * are run after commit, but only when the enabled value really changed. Opening the settings sheet
 * requires a logged-in user and a live activity.
 */
package com.dalvilia.cktree.ui.tool.helper

import android.app.Activity
import android.content.Context
import android.util.AtomicFile
import android.util.Log
import com.hjq.toast.Toaster
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import java.io.File
import java.io.FileOutputStream
import java.util.Properties
import java.util.concurrent.CopyOnWriteArraySet

object WorkDownloadSettings {
    private const val ENABLED = "enabled"
    private const val PROMPT_SHOWN = "prompt_shown"
    /**
     * Keyed by absolute file path; an entry is filled on first read and replaced after every
     * successful write.
     */
    private val cachedProperties = mutableMapOf<String, Properties>()
    /**
     * The set ignores duplicate listeners, and adding or removing one while commit iterates is
     * allowed.
     */
    private val listeners = CopyOnWriteArraySet<() -> Unit>()
    /**
     * Remembers the last application context so the storage path is not rebuilt on every call.
     */
    private var lastApplication: Context? = null
    private var lastStoragePath: String? = null

    @JvmStatic
    fun showSettings(activity: Activity) {
        // Without a valid login, a toast is shown and the sheet is not opened.
        if (!UserBizInfo.instance().isValid) {
            Toaster.show("您还没有登录，请先登录～")
            return
        }
        show(activity)
    }

    /**
     * A missing key, or any value other than "false", counts as enabled, so downloads are on by
     * default.
     */
    fun isEnabled(context: Context): Boolean = read(context).getProperty(ENABLED) != "false"

    /**
     * This is true only when the stored value is exactly "true".
     */
    fun isPromptShown(context: Context): Boolean = read(context).getProperty(PROMPT_SHOWN) == "true"

    fun markPromptShown(context: Context) {
        write(context) { setProperty(PROMPT_SHOWN, "true") }
    }

    fun addListener(listener: () -> Unit) {
        listeners += listener
    }

    fun removeListener(listener: () -> Unit) {
        listeners -= listener
    }

    internal fun commit(context: Context, enabled: Boolean): Boolean {
        // The change check runs before the write, because afterwards the cache would already hold
        // the new value.
        val changed = isEnabled(context) != enabled
        val saved = write(context) {
            setProperty(ENABLED, enabled.toString())
            setProperty(PROMPT_SHOWN, "true")
        }
        // Listeners fire only when the file was saved and the enabled value differed; the result
        // reports the save alone.
        if (saved && changed) listeners.forEach { it.invoke() }
        return saved
    }

    fun show(
        activity: Activity,
        startOnOpen: Boolean = false,
        onConfirmed: () -> Unit = {},
        onDismiss: () -> Unit = {}
    ) {
        // The sheet is not shown for a finishing or destroyed activity.
        if (!activity.isFinishing && !activity.isDestroyed) {
            WorkDownloadSettingsSheet.show(activity, startOnOpen, onConfirmed, onDismiss)
        }
    }

    @Synchronized
    private fun read(context: Context): Properties {
        val storagePath = storagePath(context)
        // The cached instance itself is returned, so callers share it and it is never mutated in
        // place.
        cachedProperties[storagePath]?.let { return it }
        val properties = Properties()
        val storage = AtomicFile(File(storagePath))
        if (storage.baseFile.exists()) {
            try {
                storage.openRead().use(properties::load)
            } catch (error: Exception) {
                Log.w("WorkDownloadSettings", "Cannot read work download settings", error)
            }
        }
        cachedProperties[storagePath] = properties
        return properties
    }

    private fun storagePath(context: Context): String {
        val applicationContext = context.applicationContext
        if (lastApplication === applicationContext) return requireNotNull(lastStoragePath)
        val path = File(applicationContext.noBackupFilesDir, "work_download.properties").absolutePath
        lastApplication = applicationContext
        lastStoragePath = path
        return path
    }

    @Synchronized
    private fun write(context: Context, mutate: Properties.() -> Unit): Boolean {
        // A fresh copy is mutated so the cache keeps the old values if saving fails.
        val properties = Properties().apply {
            putAll(read(context))
            mutate()
        }
        val storagePath = storagePath(context)
        val storage = AtomicFile(File(storagePath))
        var stream: FileOutputStream? = null
        return try {
            stream = storage.startWrite()
            properties.store(stream, null)
            storage.finishWrite(stream)
            // The cache changes only after finishWrite has replaced the file.
            cachedProperties[storagePath] = properties
            true
        } catch (error: Exception) {
            // The partial write is discarded, leaving the previous file and cache untouched.
            storage.failWrite(stream)
            Log.w("WorkDownloadSettings", "Cannot save work download settings", error)
            false
        }
    }
}
