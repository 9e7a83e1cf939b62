/*
 * Removes all whitespace and lowercases locale-independently; null or empty input returns an empty
 * string.
 */
package com.dalvilia.cktree.utils

import java.util.Locale

object StringFormatUtils {
    @JvmStatic
    fun removeSpaceAndLower(str: String?): String {
        if (null == str || str.isEmpty()) {
            return ""
        }
        return str.replace("\\s+".toRegex(), "")
            .lowercase(Locale.ROOT)
    }
}
