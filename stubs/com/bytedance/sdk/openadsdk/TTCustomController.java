// Stand-in for the ByteDance CSJ ad SDK's TTCustomController (what the SDK may read from the device).
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}
