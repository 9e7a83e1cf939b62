/*
 * Formats epoch-second text in the default locale and time zone.
 */
package com.fenvero.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Formats epoch seconds (as text) with pattern; "" when the text is not a number.
     */
    public static String convertDate(String epochSeconds, String pattern) {
        try {
            // Null text, non-numeric text and a bad pattern all end in the catch; " 60 " trims to
            // 60, which is 60000 ms.
            long seconds = Long.parseLong(epochSeconds.trim());
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
        } catch (Exception e) {
            return "";
        }
    }
}
