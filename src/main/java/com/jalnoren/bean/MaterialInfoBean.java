/*
 * Sends the exposure or click tracking URLs of an ad material. Each public send method hands its
 * own list to one shared routine. That routine ignores empty input, then requests every non-empty
 * URL in turn on a ThreadManager task and logs each status code or error. One OkHttpClient is
 * shared by all instances.
 */
package com.jalnoren.bean;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 广告素材的曝光/点击上报地址 (Gson)
 */
public class MaterialInfoBean {
    /**
     * Static, so all reports reuse one client and its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private List<String> exposureUrls;
    private List<String> clickUrls;

    public MaterialInfoBean(List<String> exposureUrls, List<String> clickUrls) {
        this.exposureUrls = exposureUrls;
        this.clickUrls = clickUrls;
    }

    /**
     * 上报曝光
     */
    public void sendExposure() {
        send(exposureUrls);
    }

    /**
     * 上报点击
     */
    public void sendClick() {
        send(clickUrls);
    }

    private static void send(final List<String> urls) {
        // A null or empty list returns at once, before any background work is queued.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    // try-with-resources closes each response. An invalid URL makes the request
                    // builder throw IllegalArgumentException, which is caught like an IO error, so
                    // one bad URL does not stop the rest.
                    try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                        LogUtil.i("MaterialInfoBean", url, response.code());
                    } catch (IOException | IllegalArgumentException e) {
                        LogUtil.e("MaterialInfoBean", e);
                    }
                }
            }
        });
    }
}
