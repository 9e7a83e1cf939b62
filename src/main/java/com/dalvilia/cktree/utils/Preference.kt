/*
 * Property delegate that picks the SharedPreferences getter or setter from the runtime type of the
 * default value on read, and of the new value on write. Long, String, Int, Boolean and Float are
 * supported, and any other type throws IllegalArgumentException. Every delegate shares the one
 * file "preference".
 */
package com.dalvilia.cktree.utils

import android.content.Context
import com.dalvilia.cktree.app.AppHolder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate kept in SharedPreferences under [name]; reads give [default] until written.
 */
class Preference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    /**
     * Lazy, so AppHolder.context is first read on the first access, not when the delegate is made.
     */
    private val prefs by lazy { AppHolder.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE) }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // The type comes from the default value, so a null default matches no branch and throws.
        when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> throw IllegalArgumentException("Unsupported preference type")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // apply updates the in-memory value at once and writes to disk in the background.
        with(prefs.edit()) {
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("Unsupported preference type")
            }.apply()
        }
    }

    companion object {
        private const val FILE_NAME = "preference"
    }
}
