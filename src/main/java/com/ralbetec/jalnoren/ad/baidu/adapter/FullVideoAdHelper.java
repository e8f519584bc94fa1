/*
 * Connects the Baidu FullScreenVideoAd to the shared BaseHelper callbacks. loadFullVideo reports
 * the request and creates the ad with a listener that forwards load, cache, show, click, skip,
 * close and failure events, then starts loading. showAd plays the ad later. The ad field is the
 * only state: hasAd and showAd read it, and destroy clears it.
 */
package com.ralbetec.jalnoren.ad.baidu.adapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

public class FullVideoAdHelper extends BaseHelper {

  /**
   * Set by each loadFullVideo call, replacing any earlier reference; null before loading and after
   * destroy.
   */
  private FullScreenVideoAd fullScreenVideoAd;

  public FullVideoAdHelper(Context context) {
    super(context);
  }

  public void loadFullVideo(Context context, AdParam.FullVideo fullVideoParam,
      IAdListener.FullVideoListener fullVideoListener) {
    super.load(fullVideoParam);
    final String adUnitId = fullVideoParam.getAdUnitId();
    // A missing unit id fails with 50001 and leaves any previous ad object in place.
    if (adUnitId == null) {
      callbackRequestFail(fullVideoParam, fullVideoListener, 50001,
          CoreErrorCode.getErrorMessage(50001));
      return;
    }
    callbackRequest(fullVideoParam, fullVideoListener);
    fullScreenVideoAd = new FullScreenVideoAd(context, adUnitId,
        new FullScreenVideoAd.FullScreenVideoAdListener() {

          @Override
          public void onAdShow() {
            callbackFullVideoShow(fullVideoParam, fullVideoListener);
          }

          @Override
          public void onAdLoaded() {
            callbackFullVideoLoad(fullVideoParam, fullVideoListener);
          }

          @Override
          public void onVideoDownloadSuccess() {
            callbackFullVideoCached(fullVideoParam, fullVideoListener);
          }

          @Override
          public void onVideoDownloadFailed() {
            // A failed video download goes through the render-failure callback rather than the
            // request-failure one, with Integer.MIN_VALUE as its code.
            callbackRenderFail(fullVideoParam, fullVideoListener, Integer.MIN_VALUE, "onVideoDownloadFailed");
          }

          @Override
          public void playCompletion() {

          }

          @Override
          public void onAdClick() {
            callbackFullVideoClick(fullVideoParam, fullVideoListener);
          }

          @Override
          public void onAdFailed(String arg0) {
            callbackRequestFail(fullVideoParam, fullVideoListener, Integer.MIN_VALUE, arg0);
          }

          @Override
          public void onAdClose(float playScale) {
            callbackFullVideoClose(fullVideoParam, fullVideoListener);
          }

          @Override
          public void onAdSkip(float playScale) {
            callbackFullVideoSkip(fullVideoParam, fullVideoListener);
          }
        });
    fullScreenVideoAd.load();
  }

  /**
   * True as soon as loadFullVideo has created the ad object, whether or not onAdLoaded has fired
   * yet.
   */
  public boolean hasAd() {
    return fullScreenVideoAd != null;
  }

  public boolean showAd() {
    if (!hasAd()) return false;
    fullScreenVideoAd.show();
    return true;
  }

  @Override
  public void destroy() {
    // Only drops the reference; no SDK release method is called here.
    if (fullScreenVideoAd != null) {
      fullScreenVideoAd = null;
    }
  }
}
