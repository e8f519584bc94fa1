/*
 * Read-only holder that Gson fills from the abValue and data keys; data stays a string so it can
 * be parsed later.
 */
package com.ralbetec.android.config.library.bean;

/**
 * 一条服务端配置: AB 分组值和配置内容 (Json 字符串)
 */
public class ServerCommonBean {
    private String abValue;
    private String data;

    public String getAbValue() {
        return abValue;
    }

    public String getData() {
        return data;
    }
}
