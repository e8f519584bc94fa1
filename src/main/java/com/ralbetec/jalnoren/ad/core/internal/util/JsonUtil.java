/*
 * Only text whose trimmed form starts with { or [ is parsed. Null returns null, and any other
 * input, including text that fails to parse, comes back untrimmed.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * 缩进格式化json，用于日志；不是json时原样返回
     */
    public static String getJsonFormatString(String json) {
        if (json == null) {
            return null;
        }
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(2);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(2);
            }
        } catch (Exception e) {
            // 不是合法json
        }
        return json;
    }
}
