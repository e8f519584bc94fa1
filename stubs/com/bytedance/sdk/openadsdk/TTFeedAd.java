// Stand-in for the ByteDance CSJ ad SDK's feed ad.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.List;

public interface TTFeedAd extends TTNativeAd {
    int getImageMode();
    String getTitle();
    String getDescription();
    String getSource();
    TTImage getIcon();
    List<TTImage> getImageList();
    String getButtonText();
    View getAdView();
    int getInteractionType();
}
