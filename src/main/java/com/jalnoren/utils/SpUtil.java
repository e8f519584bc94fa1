/*
 * Wraps one private SharedPreferences file, opened by name on each call through BBHelper's app
 * context, with typed put/get pairs. Writes go through apply, so they are queued rather than
 * awaited. The encoded variants store UTF-8 text as Base64, so a value written with encode true
 * must be read with encode true to come back as written.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.ralbetec.jalnoren.base.BBHelper;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 应用 SharedPreferences; encode 为 true 的值以 Base64 存放
 */
public class SpUtil {
    private static final String SP_NAME = "jalnoren_sp";

    /**
     * Fetched anew on each call; the platform returns the same instance for the same name, so no
     * field is kept.
     */
    private static SharedPreferences sp() {
        return BBHelper.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putString(String key, String value, boolean encode) {
        // A null value is stored unencoded, and NO_WRAP keeps the encoded text on one line.
        if (encode && value != null) {
            value = Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        putString(key, value);
    }

    /**
     * All entries go into one editor and are saved together by a single apply.
     */
    public static void putStringMap(Map<String, String> map) {
        SharedPreferences.Editor editor = sp().edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static String getString(String key, String defValue, boolean encode) {
        // Reads with a null default so that a missing value and an empty stored value both fall
        // back to defValue before any decoding.
        String value = getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        if (!encode) {
            return value;
        }
        // Stored text that Base64.decode rejects, such as some values written without encode, is
        // logged under its key and replaced by defValue.
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            BBLogUtil.e("SpUtil", key + ": " + e);
            return defValue;
        }
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
