/*
 * Builds endpoint addresses by appending fixed relative paths to the base URL from ApiManager, so
 * changing the server changes only that base. Each getter builds its string again on every call.
 */
package com.jalnoren.utils;

import com.jalnoren.utils.downloadutils.ApiManager;

/**
 * 业务接口地址, 都以应用设置 serverUrl 为根
 */
public class UrlUtil {

    /**
     * 资源文件根地址, 以 / 结尾, 后接服务端给出的相对路径
     */
    public static String getUrl4ResourceUrl() {
        return ApiManager.getCommonUrl("resources/");
    }

    /**
     * 管理接口根地址, 以 / 结尾
     */
    public static String getURL4JalnorenManager() {
        return ApiManager.getCommonBaseUrl();
    }

    public static String getAdSwitchUrl() {
        // The v4 endpoints share one prefix; ApiManager strips a single leading slash, so these
        // paths are written without one.
        return ApiManager.getCommonUrl("v4/ad_switch");
    }

    public static String getBIAPData() {
        return ApiManager.getCommonUrl("v4/biap_ad_data");
    }

    public static String getAdConfigUrl() {
        return ApiManager.getCommonUrl("v4/ad_config");
    }

    public static String getIpUrl() {
        return ApiManager.getCommonUrl("v4/ip_region");
    }

    public static String getRestUrl() {
        return ApiManager.getCommonUrl("v4/rest_data");
    }

    public static String getVideoUrl() {
        return ApiManager.getCommonUrl("v4/video_list");
    }

    public static String getVideoInfoUrl() {
        return ApiManager.getCommonUrl("v4/video_info");
    }

    /**
     * 自运营广告数据 (按广告位 place)
     */
    public static String getSelfAdDataUrl() {
        return ApiManager.getCommonUrl("v4/self_ad_data");
    }
}
