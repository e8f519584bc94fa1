// Stand-in for the Kuaishou ad SDK's KsAdSDK: init keeps the config, getLoadManager hands out the
// stand-in's loader, and the personal-recommend switch is kept.
package com.kwad.sdk.api;

import adsdkstub.StubAds;

import android.content.Context;

public class KsAdSDK {
    private static SdkConfig config;
    private static boolean personalRecommend = true;
    private static final KsLoadManager LOAD_MANAGER = new StubLoadManager();

    public static void init(Context context, SdkConfig sdkConfig) {
        if (sdkConfig.appId == null || sdkConfig.appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        config = sdkConfig;
        StubAds.track(context);
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static void setPersonalRecommend(boolean enable) {
        personalRecommend = enable;
    }

    public static boolean isPersonalRecommend() {
        return personalRecommend;
    }

    static boolean isInited() {
        return config != null;
    }

    public static SdkConfig getConfig() {
        return config;
    }

    public static String getSDKVersion() {
        return "3.3.17-stub";
    }
}
