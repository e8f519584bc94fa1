// Stand-in for the ByteDance CSJ ad SDK's TTAdSdk: init keeps the config, getAdManager hands out the ad
// loader of the stand-in.
package com.bytedance.sdk.openadsdk;

import adsdkstub.StubAds;

import android.content.Context;

public class TTAdSdk {
    private static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager() {
        public TTAdNative createAdNative(Context context) {
            return new StubAdNative(context);
        }
    };

    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        if (adConfig.appId == null || adConfig.appId.isEmpty()) {
            callback.fail(4000, "appId is empty");
            return;
        }
        config = adConfig;
        StubAds.track(context);
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Takes the data (personalisation) of the given config; the rest stays. */
    public static void updateAdConfig(TTAdConfig adConfig) {
        if (config != null) {
            config.data = adConfig.data;
        }
    }

    static boolean isInited() {
        return config != null;
    }

    public static TTAdConfig getConfig() {
        return config;
    }

    public interface InitCallback {
        void success();
        void fail(int code, String msg);
    }
}
