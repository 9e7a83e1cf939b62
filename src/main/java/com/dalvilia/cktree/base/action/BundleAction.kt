package com.dalvilia.cktree.base.action

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * 扩展性增强：支持扩展功能
 */
interface BundleAction {

    /**
     * Null means no arguments; every getter then returns null or its default.
     */
    fun getBundle(): Bundle?

    /**
     * [Bundle.getString]
     */
    fun getString(name: String): String? {
        // Null both for a missing key and for a missing Bundle.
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
    @JvmOverloads
    fun getInt(name: String, defaultValue: Int = -1): Int {
        // The default is returned for an absent key and for no Bundle; -1 unless given.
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
    @JvmOverloads
    fun getDouble(name: String, defaultValue: Double = -1.0): Double {
        return getBundle()?.getDouble(name, defaultValue) ?: defaultValue
    }

    /**
     * [Bundle.getLong]
     */

    @JvmOverloads
    fun getLong(name: String, defaultValue: Long = -1L): Long {
        return getBundle()?.getLong(name, defaultValue) ?: defaultValue
    }

    /**
     * [Bundle.getFloat]
     */

    @JvmOverloads
    fun getFloat(name: String, defaultValue: Float = -1f): Float {
        return getBundle()?.getFloat(name, defaultValue) ?: defaultValue
    }

    /**
     * [Bundle.getBoolean]
     */


    @JvmOverloads
    fun getBoolean(name: String, defaultValue: Boolean = false): Boolean {
        return getBundle()?.getBoolean(name, defaultValue) ?: defaultValue
    }

    /**
     * [Bundle.getParcelable]
     */
    fun <P : Parcelable?> getParcelable(name: String): P? {
        // noinspection deprecation
        return getBundle()?.getParcelable<Parcelable>(name) as P?
    }

    /**
     * [Bundle.getSerializable]
     */
    fun <S : Serializable?> getSerializable(name: String): S? {
        // noinspection deprecation
        val bundle = getBundle() ?: return null

        // The cast is unchecked, so a value of another type fails only where the caller uses it as
        // S.
        return bundle.getSerializable(name) as S?
    }
}
