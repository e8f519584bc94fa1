// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads): the SDK entry the app checks
// for and starts once.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    static boolean isInitialized() {
        return initialized;
    }
}
