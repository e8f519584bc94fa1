// Stand-in for the Tencent GDT ad SDK's SDKStatus.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getSDKVersion() {
        return "4.430-stub";
    }
}
