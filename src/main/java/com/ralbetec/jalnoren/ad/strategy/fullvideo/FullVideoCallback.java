/*
 * Receives display-time events of a shown full-screen video ad, which FullVideoProvider forwards
 * from the SDK listener.
 */
package com.ralbetec.jalnoren.ad.strategy.fullvideo;

import com.ralbetec.jalnoren.ad.strategy.api.AdError;

public interface FullVideoCallback {
    void onClick();               // 点击
    void onClose();               // 关闭
    void onSkip();                // 跳过
    void onFail(AdError error); // 失败
    void onShow();                // 显示
    void onVideoCached();         // 视频缓存完成
}
