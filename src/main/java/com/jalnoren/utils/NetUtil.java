/*
 * Reads connectivity from ConnectivityManager's active NetworkInfo, counting a network only when
 * it reports connected, and builds okhttp JSON request bodies. The builder collects string pairs
 * in insertion order and serialises the map with JsonUtil, giving a flat JSON object.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 网络状态与请求体
 */
public class NetUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Each call queries the system again; nothing is cached between calls.
     */
    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting is treated as no network.
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetActive() {
        return activeNetwork() != null;
    }

    public static boolean isWiFiActive() {
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 正在使用移动数据
     */
    public static boolean isUseTraffic() {
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 网络类型: WIFI, MOBILE, NONE
     */
    public static String getNetString() {
        if (isWiFiActive()) {
            return "WIFI";
        }
        if (isUseTraffic()) {
            return "MOBILE";
        }
        // Any other connected type, such as Ethernet, gives "OTHER".
        return isNetActive() ? "OTHER" : "NONE";
    }

    /**
     * 以 JSON 提交的请求体
     */
    public static RequestBody createRequestBody(Object bean) {
        return RequestBody.create(JSON, JsonUtil.toJson(bean));
    }

    public static RequestBodyBuilder createRequestBody() {
        return new RequestBodyBuilder();
    }

    public static class RequestBodyBuilder {
        private final Map<String, String> params = new LinkedHashMap<>();

        public RequestBodyBuilder addParameter(String key, String value) {
            // A repeated key replaces the earlier value but keeps its original position.
            params.put(key, value);
            return this;
        }

        public RequestBody build() {
            // build can be called more than once, and each call serialises the map as it stands.
            return createRequestBody(params);
        }
    }
}
