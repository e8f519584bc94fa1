package com.ralbetec.android.config.library.bean;

/**
 * 配置版本
 */
public class VerData {
    private String version;
    private long updateTime;

    public String getVersion() {
        return version;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
