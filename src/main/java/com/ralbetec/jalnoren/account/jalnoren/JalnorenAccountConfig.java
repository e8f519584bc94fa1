/*
 * Holds two account switches: SD card writing, kept in memory only, and the shared-account flag,
 * persisted through SpUtil.
 */
package com.ralbetec.jalnoren.account.jalnoren;

import com.ralbetec.jalnoren.account.core.utils.SpUtil;

/**
 * 帐号模块配置
 */
public class JalnorenAccountConfig {
    private static final String ENABLE_ACCOUNT_EACH_KEY = "ENABLE_ACCOUNT_EACH_KEY";
    private static boolean writeSDCard;

    public static void setWriteSDCard(Boolean write) {
        // A null Boolean becomes false, which avoids an unboxing NullPointerException;
        // setAccountEach does the same.
        writeSDCard = write != null && write;
    }

    public static boolean isWriteSDCard() {
        return writeSDCard;
    }

    /**
     * 是否可以读取其他应用互通的帐号数据
     */
    public static void setAccountEach(Boolean enable) {
        SpUtil.getInstance().putBoolean(ENABLE_ACCOUNT_EACH_KEY, enable != null && enable);
    }
}
