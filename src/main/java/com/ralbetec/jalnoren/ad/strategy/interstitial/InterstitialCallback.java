/*
 * Callbacks that a shown interstitial uses to report failure, show, click and close events.
 */
package com.ralbetec.jalnoren.ad.strategy.interstitial;

import com.ralbetec.jalnoren.ad.strategy.api.AdError;

public interface InterstitialCallback {
  /** 广告展示失败 */
  void onFail(AdError adError);

  /** 广告展示 */
  void onShow();

  /** 广告点击 */
  void onClick();

  /** 广告关闭 */
  void onClose();
}
