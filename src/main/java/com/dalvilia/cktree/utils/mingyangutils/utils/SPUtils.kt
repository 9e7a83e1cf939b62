/*
 * Stores and reads typed values in one private preferences file. The typed getter or setter is
 * chosen from the runtime type of the value or default.
 */
package com.dalvilia.cktree.utils.mingyangutils.utils

import android.content.Context
import android.content.SharedPreferences
import com.dalvilia.cktree.app.AppHolder

/**
 * App key/value store on SharedPreferences; a value is read back with the type of its default.
 */
object SPUtils {
    private const val FILE_NAME = "app_sp"

    /**
     * Looked up on every access; the platform returns the same cached instance for the same file
     * name.
     */
    private val sp: SharedPreferences
        get() = AppHolder.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    operator fun get(key: String, default: Any): Any {
        // get("count", 0) reads an Int. A key stored as another type makes SharedPreferences throw
        // ClassCastException.
        return when (default) {
            is String -> sp.getString(key, default) ?: default
            is Int -> sp.getInt(key, default)
            is Boolean -> sp.getBoolean(key, default)
            is Float -> sp.getFloat(key, default)
            is Long -> sp.getLong(key, default)
            else -> sp.getString(key, default.toString()) ?: default
        }
    }

    @JvmStatic
    fun put(key: String, value: Any) {
        val editor = sp.edit()
        // Types outside the five handled ones are saved as their toString text, so a Double 1.5 is
        // read back as the text "1.5".
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply()
    }

    @JvmStatic
    fun contains(key: String): Boolean = sp.contains(key)

    @JvmStatic
    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    @JvmStatic
    fun clear() {
        sp.edit().clear().apply()
    }
}
