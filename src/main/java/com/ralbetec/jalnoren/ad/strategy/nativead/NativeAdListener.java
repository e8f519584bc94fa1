package com.ralbetec.jalnoren.ad.strategy.nativead;

import com.ralbetec.jalnoren.ad.strategy.api.AdError;

/**
 * 整合原生广告监听
 */
public interface NativeAdListener {

    /**
     * 展示
     */
    void onShow();

    /**
     * 点击
     */
    void onClick();

    /**
     * 关闭
     */
    void onClose();

    /**
     * 错误，只有展示时会有回调
     */
    void onFail(AdError error);
}
