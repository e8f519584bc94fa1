/*
 * Singleton wrapper over one private SharedPreferences file, fetched from AccountConfig.app on
 * every call, so AccountConfig.init must have run first. Strings can be stored Base64-encoded as
 * UTF-8, and reads and writes of a key must use the same encode flag.
 */
package com.ralbetec.jalnoren.account.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ralbetec.jalnoren.account.core.AccountConfig;

import java.nio.charset.StandardCharsets;

/**
 * 帐号 SDK 的 SharedPreferences; encode 为 true 的值以 Base64 存放
 */
public class SpUtil {
    private static final String SP_NAME = "jalnoren_account";
    private static final SpUtil INSTANCE = new SpUtil();

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return AccountConfig.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue, boolean encode) {
        String value = sp().getString(key, null);
        // An absent key returns defValue as given, without decoding.
        if (value == null) {
            return defValue;
        }
        return encode ? new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8) : value;
    }

    public void putString(String key, String value, boolean encode) {
        String stored = encode && value != null
                ? Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) : value;
        sp().edit().putString(key, stored).apply();
    }
}
