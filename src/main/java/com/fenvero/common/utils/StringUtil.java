/*
 * Null-safe emptiness checks for any CharSequence and a digits-only test for strings.
 */
package com.fenvero.common.utils;

public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * True for a non-empty run of decimal digits.
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) return false;
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits, while a sign or dot fails: "-1"
            // gives false.
            if (!Character.isDigit(str.charAt(i))) return false;
        }
        return true;
    }
}
