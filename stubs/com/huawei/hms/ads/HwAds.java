// Stand-in for Huawei ads' HwAds (com.huawei.hms.ads): the SDK entry the app checks for and starts once.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
