// Stand-in for the Baidu mobads SDK's MobadsPermissionSettings: holds the switches the app sets.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    /**
     * These switches change nothing here, unlike in the Baidu SDK.
     */
    private static boolean readDeviceId, appList, location, storage, limitPersonalAds;

    public static void setPermissionReadDeviceID(boolean b) { readDeviceId = b; }
    public static void setPermissionAppList(boolean b) { appList = b; }
    public static void setPermissionLocation(boolean b) { location = b; }
    public static void setPermissionStorage(boolean b) { storage = b; }
    public static void setLimitPersonalAds(boolean b) { limitPersonalAds = b; }
    public static boolean getLimitPersonalAdsStatus() { return limitPersonalAds; }
}
