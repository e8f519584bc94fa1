/*
 * Reads values through App.getMetaData() and converts any type with String.valueOf. Example: a
 * stored "x123" returns "123". A one-character value, a missing key or absent meta-data returns
 * "".
 */
package com.jalnoren.utils;

import android.os.Bundle;

import com.jalnoren.app.App;

/**
 * 清单 meta-data 读取
 */
public class ManifestUtil {

    /**
     * meta-data 的值以一位前缀字符保存 (使纯数字的值仍按字符串读出), 返回去掉前缀后的值; 不存在时为 ""
     */
    public static String getValueWithSubString(String key) {
        Bundle metaData = App.getMetaData();
        Object value = metaData == null ? null : metaData.get(key);
        if (value == null) {
            return "";
        }
        String text = String.valueOf(value);
        return text.length() > 1 ? text.substring(1) : "";
    }
}
