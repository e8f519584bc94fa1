// Stand-in for the Baidu mobads SDK's splash listener.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onAdPresent();
    void onAdDismissed();
    void onLpClosed();
    void onAdClick();
    void onAdFailed(String reason);
    void onADLoaded();
}
