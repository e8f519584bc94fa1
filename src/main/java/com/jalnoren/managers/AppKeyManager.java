package com.jalnoren.managers;

import android.text.TextUtils;

import com.jalnoren.utils.ManifestUtil;

/**
 * 应用的第三方 key: 代码中设置的值优先, 否则取清单 meta-data
 */
public class AppKeyManager {
    private static final AppKeyManager INSTANCE = new AppKeyManager();

    /**
     * 微信 (小程序) appid, 由接入方在代码中设置
     */
    public String mWxAppid;

    public static AppKeyManager get() {
        return INSTANCE;
    }

    /**
     * @param value 代码中设置的值
     * @param key   清单 meta-data 的 key
     */
    public static String getValueWithMetadate(String value, String key) {
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return ManifestUtil.getValueWithSubString(key);
    }
}
