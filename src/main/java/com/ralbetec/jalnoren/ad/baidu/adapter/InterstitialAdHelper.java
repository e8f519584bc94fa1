/*
 * Connects the Baidu InterstitialAd to the shared BaseHelper callbacks. loadInterstitial destroys
 * any earlier ad and reports the request. It then creates a new ad whose listener forwards ready,
 * present, click, dismiss and failure events, and starts loading. showInterstitial displays the ad
 * only while isReady holds. A dismissed ad is destroyed before its close callback runs, so another
 * load is needed before the next show.
 */
package com.ralbetec.jalnoren.ad.baidu.adapter;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

public class InterstitialAdHelper extends BaseHelper {

  private InterstitialAd interstitialAd;

  public InterstitialAdHelper(Context context) {
    super(context);
  }

  private void destroyInterstitialAd() {
    if (interstitialAd != null) {
      interstitialAd.destroy();
      interstitialAd = null;
    }
  }

  public void loadInterstitial(Context context, AdParam.Interstitial interstitialParam,
      IAdListener.InterstitialListener interstitialListener) {
    super.load(interstitialParam);
    // Runs before validation, so even a load that fails on a null unit id leaves no earlier ad
    // showable.
    destroyInterstitialAd();
    final String adUnitId = interstitialParam.getAdUnitId();
    if (adUnitId == null) {
      callbackRequestFail(interstitialParam, interstitialListener, 50001,
          CoreErrorCode.getErrorMessage(50001));
      return;
    }
    callbackRequest(interstitialParam, interstitialListener);
    interstitialAd = new InterstitialAd(context, adUnitId);
    interstitialAd.setListener(new InterstitialAdListener() {
      @Override
      public void onAdReady() {
        callbackInterstitialLoad(interstitialParam, interstitialListener);
      }

      @Override
      public void onAdPresent() {
        callbackInterstitialShow(interstitialParam, interstitialListener);
      }

      @Override
      public void onAdClick(InterstitialAd interstitialAd) {
        callbackInterstitialClick(interstitialParam, interstitialListener);
      }

      @Override
      public void onAdDismissed() {
        // Cleared before the close callback, so isReady is already false if the listener checks it
        // or starts a new load there.
        destroyInterstitialAd();
        callbackInterstitialClose(interstitialParam, interstitialListener);
      }

      @Override
      public void onAdFailed(String reason) {
        callbackRequestFail(interstitialParam, interstitialListener, Integer.MIN_VALUE, reason);
      }
    });
    interstitialAd.loadAd();
  }

  public boolean showInterstitial(Activity activity) {
    if (activity == null) return false;
    // Requires both an ad object and the SDK's own ready flag; otherwise returns false without any
    // callback.
    if (!isReady()) return false;
    interstitialAd.showAd(activity);
    return true;
  }

  public boolean isReady() {
    return interstitialAd != null && interstitialAd.isAdReady();
  }

  @Override
  public void destroy() {
    destroyInterstitialAd();
  }
}
