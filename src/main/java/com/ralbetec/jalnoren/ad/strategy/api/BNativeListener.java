/*
 * Callbacks that BNative delivers: load results with ad info and native beans, failures, and show,
 * click and close events.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

import java.util.List;

public interface BNativeListener {

    void onClick();

    void onClose();

    void onFail(AdError adError);

    void onLoad(BAdInfo bAdInfo, List<AdNativeBean> list);

    void onShow();
}
