/*
 * Collects request parameters into a map. It reads the parsed URL query first, and only if that
 * has no c key does it split the raw URL text from the first occurrence of c=.
 */
package com.dalvilia.cktree.http.helper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 参数解析器
 */
public class ParamParser {
    public static Map<String, String> parse(Request request) {
        Map<String, String> result = new HashMap<>();
        HttpUrl url = request.url();

        // 方法1: 通过 HttpUrl 解析查询参数
        for (String name : url.queryParameterNames()) {
            // Only the first value of a repeated name is kept; a name without a value maps to null
            // but still counts as present.
            String value = url.queryParameter(name);
            result.put(name, value);
        }

        // 方法2: 若没有 c 参数，从完整 URL 手动解析
        if (!result.containsKey("c")) {
            parseFromPath(url.toString(), result);
        }

        return result;
    }

    private static void parseFromPath(String path, Map<String, String> result) {
        try {
            int cIndex = path.indexOf("c=");
            if (cIndex != -1) {
                String query = path.substring(cIndex);
                String[] pairs = query.split("&");
                for (String pair : pairs) {
                    // Limit 2 keeps any further = inside the value, and pieces without = are
                    // skipped, e.g. "c=5&x&d=a=b" yields c=5 and d=a=b; values here stay
                    // percent-encoded.
                    String[] keyValue = pair.split("=", 2);
                    if (keyValue.length == 2) {
                        result.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
