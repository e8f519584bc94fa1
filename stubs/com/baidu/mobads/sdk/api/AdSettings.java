// Stand-in for the Baidu mobads SDK's AdSettings.
package com.baidu.mobads.sdk.api;

public class AdSettings {
    public static String getSDKVersion() {
        return "9.13-stub";
    }
}
