/*
 * Subclasses name a private SharedPreferences file. Each call looks that file up through
 * BBHelper's app context, so BBHelper.init must have run first.
 */
package com.ralbetec.jalnoren.base.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.jalnoren.base.BBHelper;

/**
 * SharedPreferences 文件, 文件名由子类给出
 */
public abstract class BaseSpUtil {

    public abstract String getSpName();

    private SharedPreferences sp() {
        return BBHelper.getAppContext().getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void clearAll() {
        sp().edit().clear().apply();
    }
}
