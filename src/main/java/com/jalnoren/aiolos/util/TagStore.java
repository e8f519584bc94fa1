/*
 * Stores user tags as strings in a private SharedPreferences file, fetched on each call through
 * BBHelper's app context.
 */
package com.jalnoren.aiolos.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.jalnoren.base.BBHelper;

/**
 * 用户标签的本地存储
 */
public class TagStore {
    private static final String SP_NAME = "aiolos_user_tag";

    private static SharedPreferences sp() {
        return BBHelper.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveTag(String key, String value) {
        // apply updates memory at once and writes to disk asynchronously. getTag returns null for
        // a key that was never saved.
        sp().edit().putString(key, value).apply();
    }

    public static String getTag(String key) {
        return sp().getString(key, null);
    }
}
