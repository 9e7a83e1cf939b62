/*
 * Turns any object into JSON text through a single shared Gson instance.
 */
package com.fenvero.common.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }
}
