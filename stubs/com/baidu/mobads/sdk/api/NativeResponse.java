// Stand-in for the Baidu mobads SDK's feed ad data.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    int getStyleType();
    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImageUrl();
    List<String> getMultiPicUrls();
    String getVideoUrl();
    boolean isNeedDownloadApp();
    void registerViewForInteraction(View view, AdInteractionListener listener);
    void handleClick(View view, boolean b);

    interface AdInteractionListener {
        void onAdUnionClick();
        void onADExposed();
        void onADExposureFailed(int code);
        void onADStatusChanged();
        void onAdClick();
    }
}
