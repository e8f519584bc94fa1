/*
 * Builds Retrofit service proxies for the app server. Two shared Retrofit instances, one parsing
 * Json with Gson and one that also returns String results as raw text, are created lazily on first
 * use from the serverUrl setting and then reused. Builder makes a new Retrofit for each component
 * instead. Every client comes from newClient, so all requests pass through
 * DynamicHeaderInterceptor, and getHeaderInfo produces the common device and app fields as a Json
 * string.
 */
package com.ralbetec.jalnoren.bbnetwork;

import android.os.Build;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求入口: Retrofit 接口实例, 根地址取自应用设置 serverUrl
 */
public class NetworkManager {
    /**
     * In seconds; used for read and write timeouts everywhere and as the default connect timeout.
     */
    private static final int DEFAULT_TIMEOUT = 15;

    private static final NetworkManager INSTANCE = new NetworkManager();

    /**
     * Each instance is built once under the class lock and never rebuilt, so a serverUrl changed
     * after the first create call does not reach it.
     */
    private static Retrofit defaultRetrofit;
    private static Retrofit stringRetrofit;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * 组件自定义的 Retrofit 配置
     */
    public static Builder getInstance(String component) {
        return new Builder(component);
    }

    /**
     * Json 结果的接口实例
     */
    public static <T> T create(Class<T> service) {
        synchronized (NetworkManager.class) {
            if (defaultRetrofit == null) {
                defaultRetrofit = new Retrofit.Builder()
                        .baseUrl(getBaseUrl())
                        .client(newClient(DEFAULT_TIMEOUT))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
        }
        return defaultRetrofit.create(service);
    }

    /**
     * 字符串结果的接口实例 (String 类型的返回值按原文返回)
     */
    public static <T> T createString(Class<T> service) {
        synchronized (NetworkManager.class) {
            if (stringRetrofit == null) {
                stringRetrofit = new Retrofit.Builder()
                        .baseUrl(getBaseUrl())
                        .client(newClient(DEFAULT_TIMEOUT))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
        }
        return stringRetrofit.create(service);
    }

    /**
     * 公共请求头信息 (Json); extra 为 Map 时其内容一并写入
     */
    public String getHeaderInfo(Object extra) {
        Map<String, Object> info = new LinkedHashMap<>();
        App app = App.get();
        // When App.get() is null, the keys stay present with empty or zero values.
        info.put("PackageName", app == null ? "" : app.packName);
        info.put("VersionCode", app == null ? 0 : app.versionCode);
        info.put("Channel", app == null ? "" : app.channel);
        info.put("Platform", "2");
        info.put("Language", Locale.getDefault().getLanguage());
        info.put("Manufacturer", Build.MANUFACTURER);
        info.put("Model", Build.MODEL);
        info.put("OsVersion", Build.VERSION.RELEASE);
        // A non-Map extra is ignored. Keys go through String.valueOf, and a key matching a common
        // field replaces that field's value in place; for example, an extra Channel overrides the
        // app channel and keeps the key's position.
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) extra).entrySet()) {
                info.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return JsonUtil.toJson(info);
    }

    static String getBaseUrl() {
        String url = App.getAppInfo().serverUrl;
        // Retrofit rejects a base URL without a trailing slash, so one is appended: a serverUrl
        // ending in /api becomes one ending in /api/.
        return url.endsWith("/") ? url : url + "/";
    }

    static OkHttpClient newClient(int connectTimeout) {
        // Each call builds a separate OkHttpClient; only the connect timeout varies, and read and
        // write stay at DEFAULT_TIMEOUT.
        return new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new DynamicHeaderInterceptor())
                .build();
    }

    public static class Builder {
        private final String component;
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        /**
         * Stays null until useDefaultConfig is called, and create refuses to run without it.
         */
        private String baseUrl;
        private int connectTimeout = DEFAULT_TIMEOUT;

        Builder(String component) {
            this.component = component;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        /**
         * 默认配置: 根地址 serverUrl, 默认超时
         */
        public Builder useDefaultConfig() {
            baseUrl = getBaseUrl();
            connectTimeout = DEFAULT_TIMEOUT;
            return this;
        }

        /**
         * 连接超时, 单位秒
         */
        public Builder setConnectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public <T> T create(Class<T> service) {
            if (baseUrl == null) {
                throw new IllegalStateException(component + ": no base url, call useDefaultConfig()");
            }
            // Each create builds a new Retrofit and client, registering factories in the order
            // they were added and no call adapter or converter beyond those given.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(newClient(connectTimeout));
            for (CallAdapter.Factory factory : callAdapterFactories) {
                builder.addCallAdapterFactory(factory);
            }
            for (Converter.Factory factory : converterFactories) {
                builder.addConverterFactory(factory);
            }
            return builder.build().create(service);
        }
    }
}
