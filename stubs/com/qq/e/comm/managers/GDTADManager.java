// Stand-in for the Tencent GDT ad SDK's GDTADManager: keeps the app id the SDK was started with.
package com.qq.e.comm.managers;

import adsdkstub.StubAds;

import android.content.Context;


public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        this.appId = appId;
        StubAds.track(context);
        return true;
    }

    public String getAppId() {
        return appId;
    }
}
