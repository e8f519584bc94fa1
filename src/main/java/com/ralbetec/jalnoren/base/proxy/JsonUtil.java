/*
 * Wraps one shared Gson instance for converting objects to and from JSON. describe turns one log
 * argument into text for LogUtil.join.
 */
package com.ralbetec.jalnoren.base.proxy;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json 转换
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    static String describe(Object msg) {
        // Plain values go through String.valueOf, so a string is not quoted as JSON; null becomes
        // "null".
        if (msg == null || msg instanceof CharSequence || msg instanceof Number || msg instanceof Boolean) {
            return String.valueOf(msg);
        }
        try {
            return toJson(msg);
        } catch (Exception e) {
            return String.valueOf(msg);
        }
    }
}
