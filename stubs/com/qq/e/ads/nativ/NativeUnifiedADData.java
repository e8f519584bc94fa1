// Stand-in for the Tencent GDT ad SDK's native ad data.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * Declares only part of the Tencent SDK's NativeUnifiedADData, which also has methods such as
 * getECPM.
 */
public interface NativeUnifiedADData {
    int getAdPatternType();
    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImgUrl();
    List<String> getImgList();
    String getCTAText();
    boolean isAppAd();
    int getAppStatus();
    void setNativeAdEventListener(NativeADEventListener listener);
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews);
    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);
    void resume();
    void resumeVideo();
    void pauseVideo();
    void destroy();
}
