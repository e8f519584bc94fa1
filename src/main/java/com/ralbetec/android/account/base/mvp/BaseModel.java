/*
 * Both hosts come from ApiManager's common base url, so account calls and order-center calls go to
 * the same server.
 */
package com.ralbetec.android.account.base.mvp;

import com.jalnoren.utils.downloadutils.ApiManager;

/**
 * 帐号接口基类: 地址都以 / 结尾, 各接口直接拼接路径
 */
public class BaseModel {

    public String getHost() {
        return withSlash(ApiManager.getCommonBaseUrl());
    }

    public String getOrderCenterHost() {
        return withSlash(ApiManager.getCommonBaseUrl());
    }

    /**
     * Example: "a/b" becomes "a/b/" and "a/b/" is returned as it is; a null url throws here.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
