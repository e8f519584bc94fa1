/*
 * Singleton whose set method passes a boolean on to com.jalnoren.utils.SpUtil.putBoolean under the
 * same key.
 */
package com.ralbetec.android.base.util;

/**
 * 本地存储, 与 com.jalnoren.utils.SpUtil 同一文件
 */
public class SpUtil {
    private static final SpUtil INSTANCE = new SpUtil();

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    public void set(String key, boolean value) {
        com.jalnoren.utils.SpUtil.putBoolean(key, value);
    }
}
