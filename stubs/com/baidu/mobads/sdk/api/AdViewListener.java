// Stand-in for the Baidu mobads SDK's banner listener.
package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdReady(AdView adView);
    void onAdShow(JSONObject info);
    void onAdSwitch();
    void onAdClick(JSONObject info);
    void onAdFailed(String reason);
    void onAdClose(JSONObject info);
}
