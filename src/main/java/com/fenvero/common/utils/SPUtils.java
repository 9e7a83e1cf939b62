/*
 * Reads and writes typed values in one private preferences file, choosing the typed getter or
 * putter from the runtime class of the value or default. The date getters and setters wrap two
 * fixed keys on top of get and put. Every call goes through sp(), so MySdk must already hold the
 * application.
 */
package com.fenvero.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvero.common.MySdk;

/**
 * Key/value store of the common module, in its own SharedPreferences file on the application
 * MySdk holds.
 */
public class SPUtils {
    private static final String FILE_NAME = "common_sp";
    private static final String KEY_ACTIVE_TIME = "activeTime";
    private static final String KEY_RETAIN_FIRST = "isRetainFirst";

    private static SharedPreferences sp() {
        return MySdk.getInstance().getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, read with the type of defaultValue.
     */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        // The default picks the getter: get("x", 5) calls getInt. A value stored under another
        // type makes the platform getter throw ClassCastException.
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Other defaults, null included, read the key as a string, matching how put stores types
        // outside the five.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Types outside the five are stored as their toString text; a null value goes to
            // putString, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // get right after already sees the new value.
        editor.apply();
    }

    /** Activation date (yyyy-MM-dd), "" until activation was reported. */
    public static String getActiveTime() {
        return (String) get(KEY_ACTIVE_TIME, "");
    }

    public static void setActiveTime(String time) {
        put(KEY_ACTIVE_TIME, time);
    }

    /** Date (yyyy-MM-dd) of the last retention report, "" when none. */
    public static String getIsRetainFirst() {
        return (String) get(KEY_RETAIN_FIRST, "");
    }

    public static void setIsRetainFirst(String time) {
        put(KEY_RETAIN_FIRST, time);
    }
}
