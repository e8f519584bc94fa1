package com.jalnoren.utils.downloadutils;

import com.jalnoren.app.App;

public class ApiManager {

    /**
     * 公共接口根地址, 以 / 结尾; 取自应用设置 serverUrl
     */
    public static String getCommonBaseUrl() {
        return App.getAppInfo().serverUrl;
    }
}
