/*
 * Gives any class that can supply a Bundle typed read helpers. Implementers provide only
 * getBundle, and every other method is a default method built on it. Each helper copes with a null
 * bundle by returning null or the fallback value.
 */
package com.dalvilia.cktree.base.action

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * 扩展性增强：支持扩展功能
 */
interface BundleAction {

    /**
     * May return null; every getter below checks this before reading.
     */
    fun getBundle(): Bundle?

    /**
     * [Bundle.getString]
     */
    fun getString(name: String): String? {
        // Returns null both when the key is missing and when there is no bundle.
        return getBundle()?.getString(name)
    }

    /**
     * [Bundle.getStringArrayList]
     */
    fun getStringArrayList(name: String): List<String>? {
        return getBundle()?.getStringArrayList(name)
    }

    /**
     * [Bundle.getInt]
     */
    fun getInt(name: String): Int = getInt(name, -1)

    fun getInt(name: String, defaultValue: Int): Int {
        // The fallback covers both a missing key and a missing bundle, so getInt("age") with no
        // bundle returns -1.
        return getBundle()?.getInt(name, defaultValue) ?: defaultValue
    }

    /**
     * [Bundle.getIntegerArrayList]
     */
    fun getIntegerArrayList(name: String): List<Int>? {
        return getBundle()?.getIntegerArrayList(name)
    }

    /**
     * [Bundle.getDouble]
     */
    fun getDouble(name: String): Double = getDouble(name, -1.0)

    fun getDouble(name: String, defaultValue: Double): Double {
        return getBundle()?.getDouble(name, defaultValue) ?: defaultValue
    }

    /**
     * [Bundle.getLong]
     */

    fun getLong(name: String): Long = getLong(name, -1L)

    fun getLong(name: String, defaultValue: Long): Long {
        return getBundle()?.getLong(name, defaultValue) ?: defaultValue
    }

    /**
     * [Bundle.getFloat]
     */

    fun getFloat(name: String): Float = getFloat(name, -1f)

    fun getFloat(name: String, defaultValue: Float): Float {
        return getBundle()?.getFloat(name, defaultValue) ?: defaultValue
    }

    /**
     * [Bundle.getBoolean]
     */


    fun getBoolean(name: String): Boolean = getBoolean(name, false)

    fun getBoolean(name: String, defaultValue: Boolean): Boolean {
        return getBundle()?.getBoolean(name, defaultValue) ?: defaultValue
    }

    /**
     * [Bundle.getParcelable]
     */
    fun <P : Parcelable> getParcelable(name: String): P? {
        // noinspection deprecation
        return getBundle()?.getParcelable<Parcelable>(name) as P?
    }

    /**
     * [Bundle.getSerializable]
     */
    fun <S : Serializable> getSerializable(name: String): S? {
        // noinspection deprecation
        val bundle = getBundle() ?: return null

        // The cast to S is unchecked because of type erasure, so a stored value of another
        // Serializable type is not caught here and fails only where the caller uses it as S.
        return bundle.getSerializable(name) as S?
    }
}
