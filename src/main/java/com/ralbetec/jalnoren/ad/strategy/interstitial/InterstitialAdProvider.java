/*
 * Loads and shows interstitial ads for one placement on top of MediationAdRequest. loadAd2 asks
 * JalnoRenAd to load, using an anonymous listener. That listener turns a load or a request failure
 * into LoadCallback calls. It passes show, click, close and render-fail events to the
 * InterstitialCallback most recently stored by a successful show. show and isLoaded look up the
 * cached AdLoadState for placementId in HelperCache and act only when it holds a param. The
 * AdListener2 given by setListener gets onAdLoaded and onAdFailed results until onFinished clears
 * it.
 */
package com.ralbetec.jalnoren.ad.strategy.interstitial;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.analytics.AnalyticsManager;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.base.MediationAdRequest;
import com.ralbetec.jalnoren.ad.strategy.impression.AdLoadState;
import com.ralbetec.jalnoren.ad.strategy.cache.HelperCache;
import com.ralbetec.jalnoren.ad.strategy.request.AdErrorFactory;
import com.ralbetec.jalnoren.ad.strategy.request.AdListener2;

import java.util.List;

public class InterstitialAdProvider extends MediationAdRequest {
  /** 广告请求监听者 */
  AdListener2 listener;

  /** 事件回调 */
  InterstitialCallback callback;

  public InterstitialAdProvider(Context context) {
    super(context);
  }

  /** 展示广告 */
  public boolean show(Activity activity, InterstitialCallback callback) {
    // When there is no cached state or no param for placementId, show logs and returns false. The
    // callback is stored only in the success branch, so events keep going to any callback stored
    // by an earlier show.
    AdLoadState cacheInfo = HelperCache.getInstance().getHelper(placementId);
    // The cast assumes the cached param for this placement is an interstitial param; any other
    // subtype throws ClassCastException.
    AdParam.Interstitial param = cacheInfo != null ? (AdParam.Interstitial) cacheInfo.getParam() : null;
    if (param != null) {
      // The callback is stored before the ad is shown because the listener's onShow, onClick,
      // onClose and onRenderFail read this field when each event arrives.
      this.callback = callback;
      showAd(activity, param, cacheInfo);
      requestShow(param);
      // The result comes only from JalnoRenAd.showInterstitial; the two inherited calls before it
      // do not change it.
      return JalnoRenAd.getInstance().showInterstitial(activity, param);
    } else {
      LogUtil.e("show param is null, mPlacementId:" + placementId + ",adCacheInfo:" + (cacheInfo != null ? cacheInfo.toString() : ""));
      return false;
    }
  }

  /** 查询广告是否加载 */
  public boolean isLoaded() {
    // A null param short-circuits to false, so the SDK is asked only when a cached param exists.
    AdParam.Interstitial param = findParam();
    return param != null && JalnoRenAd.getInstance().isInterstitialLoaded(appContext, param);
  }

  @Override
  public void loadAd2(
      final Context context,
      final AdParam.Base param,
      final MediationAdRequest.LoadCallback loadCallback) {
    super.loadAd2(context, param, loadCallback);
    // 设置监听
    IAdListener.InterstitialListener listener =
        new IAdListener.InterstitialListener() {
          @Override
          public void onRequest(AdProviderType providerType) {}

          @Override
          public void onLoad(AdProviderType providerType) {
            if (loadCallback != null) {
              loadCallback.onSuccess(param);
            }
          }

          @Override
          public void onRequestFail(AdProviderType providerType, int code, String msg) {
            if (loadCallback != null) {
              // A request failure becomes error "501" with the SDK code turned into text, so code
              // 3 becomes "3".
              loadCallback.onFail(AdErrorFactory.createError("501", String.valueOf(code), msg));
            }
          }

          @Override
          public void onFail(AdProviderType providerType, int code, String msg) {}

          @Override
          public void onFailAll(int code, String msg) {}

          @Override
          public void onShow(AdProviderType providerType) {
            InterstitialCallback callback = InterstitialAdProvider.this.callback;
            if (callback != null) {
              callback.onShow();
            }
          }

          @Override
          public void onClick(AdProviderType providerType) {
            InterstitialCallback callback = InterstitialAdProvider.this.callback;
            if (callback != null) {
              callback.onClick();
            }
          }

          @Override
          public void onClose(AdProviderType providerType) {
            InterstitialCallback callback = InterstitialAdProvider.this.callback;
            if (callback != null) {
              callback.onClose();
            }
            // The close is reported to analytics even when no callback is set.
            AnalyticsManager.getInstance().getAnalytics().interstitialClose(param);
          }

          @Override
          public void onRenderFail(AdProviderType providerType, int code, String msg) {
            InterstitialCallback callback = InterstitialAdProvider.this.callback;
            if (callback != null) {
              // A render failure goes to the show callback as error "312", not to the load
              // callback.
              callback.onFail(
                  AdErrorFactory.createError("312", String.valueOf(code), msg));
            }
          }
        };

    // 请求广告
    JalnoRenAd.getInstance()
        .loadInterstitial(((Activity) context), (AdParam.Interstitial) param, listener);
  }

  @Override
  public void onFinished() {
    // With the listener cleared, later onAdLoaded and onAdFailed calls do nothing.
    this.listener = null;
  }

  @Override
  public void clearParams(Context appContext) {
    // A null or empty list skips destruction; otherwise each param is destroyed in the SDK before
    // super clears the stored params.
    List<AdParam.Base> baseParams = getBaseParams();
    if (baseParams != null && !baseParams.isEmpty()) {
      for (AdParam.Base param : baseParams) {
        JalnoRenAd.getInstance().destroyInterstitial(appContext, (AdParam.Interstitial) param);
      }
    }

    super.clearParams(appContext);
  }

  @Override
  public void onAdLoaded(
      AdParam.Base baseParam,
      AdPlacement.AdUnit unit,
      AdProviderType adProviderType,
      AdNativeBean... adList) {
    // The null check covers the time after onFinished and any time before setListener is called.
    if (this.listener != null) {
      this.listener.onLoad(baseParam, unit);
    }
  }

  @Override
  public void onAdFailed(AdProviderType adProviderType, AdError error) {
    if (this.listener != null) {
      this.listener.onFail(error);
    }
  }

  public void setListener(AdListener2 listener) {
    this.listener = listener;
  }

  private AdParam.Interstitial findParam() {
    AdLoadState cacheInfo = HelperCache.getInstance().getHelper(placementId);
    AdParam.Interstitial param = cacheInfo != null ? (AdParam.Interstitial) cacheInfo.getParam() : null;
    return param;
  }
}
