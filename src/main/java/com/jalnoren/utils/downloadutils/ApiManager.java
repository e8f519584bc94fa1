/*
 * Holds the single base address from which all endpoints are built, read from
 * App.getAppInfo().serverUrl on every call, and joins paths onto it.
 */
package com.jalnoren.utils.downloadutils;

import com.jalnoren.app.App;

public class ApiManager {

    /**
     * 公共接口根地址, 以 / 结尾; 取自应用设置 serverUrl
     */
    public static String getCommonBaseUrl() {
        return App.getAppInfo().serverUrl;
    }

    /**
     * 根地址加路径, 路径开头的 / 可有可无
     */
    public static String getCommonUrl(String path) {
        // Removes one leading slash to avoid a double slash; e.g. "/h5/vip" and "h5/vip" both
        // become the base plus "h5/vip". A null path throws.
        return getCommonBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String getVipH5Url() {
        return getCommonUrl("h5/vip");
    }

    public static String getVipDetailH5Url() {
        return getCommonUrl("h5/vip_detail");
    }

    public static String getVipAutoPayAgreementH5Url() {
        return getCommonUrl("h5/vip_auto_pay_agreement");
    }
}
