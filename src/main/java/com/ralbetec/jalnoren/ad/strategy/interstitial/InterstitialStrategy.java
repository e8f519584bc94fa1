/*
 * Keeps one interstitial loader per placement id and sends loads, shows and load checks through
 * it. obtain returns the BaseAdLoader stored in AdSessionStore for that id when it is an
 * InterstitialStrategy; otherwise it creates and stores a new one. loadInterstitial wraps its
 * arguments in an AdRequest2 for BaseAdLoader.loadAd. Each createLoader call builds a fresh
 * InterstitialAdProvider, and show, isLoaded and release all use that newest provider.
 */
package com.ralbetec.jalnoren.ad.strategy.interstitial;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdLoader;
import com.ralbetec.jalnoren.ad.strategy.base.MediationAdRequest;
import com.ralbetec.jalnoren.ad.strategy.cache.AdSessionStore;
import com.ralbetec.jalnoren.ad.strategy.request.AdListener2;
import com.ralbetec.jalnoren.ad.strategy.request.AdRequest2;

public class InterstitialStrategy extends BaseAdLoader {
  private InterstitialAdProvider provider;

  private InterstitialStrategy(Context context, String placementId) {
    super(context, placementId);
  }

  /**
   * 获取实例
   *
   * @param context 上下文
   * @param placementId 广告位id
   */
  public static InterstitialStrategy obtain(Context context, String placementId) {
    BaseAdLoader holder = AdSessionStore.getInstance().getAdHolder(placementId);
    // A holder of another loader type stored under the same id is replaced, not reused.
    if (holder == null || !(holder instanceof InterstitialStrategy)) {
      holder = new InterstitialStrategy(context, placementId);
      AdSessionStore.getInstance().putAdHolder(placementId, holder);
    }

    return (InterstitialStrategy) holder;
  }

  @Override
  public MediationAdRequest createLoader(AdRequest2 request) {
    // Each call overwrites provider; an earlier provider is not cleared here, so release reaches
    // only the newest one.
    provider = new InterstitialAdProvider(request.getContext());
    provider.setListener(request.getListener());
    return provider;
  }

  @Override
  public void release(Context appContext) {
    super.release(appContext);
    if (provider != null) {
      provider.clearParams(appContext);
    }
  }

  /**
   * 加载插页广告
   *
   * @param context 上下文
   * @param mediation 请求广告位
   * @param param 广告位请求参数
   * @param listener 广告加载监听
   */
  public void loadInterstitial(
      Context context,
      AdPlacement mediation,
      AdParam.Interstitial param,
      AdListener2 listener) {
    AdRequest2<AdParam.Interstitial> request =
        new AdRequest2<>(context, mediation, param, listener);
    // The strategy's stored appContext goes to the base loader, while the caller's context travels
    // inside the request.
    super.loadAd(appContext, request);
  }

  @Override
  public void onAdError(
      AdRequest2 request,
      String providerType,
      String sdkErrorCode,
      AdError requestError) {
    if (request.getListener() != null) {
      // Load errors go straight to the request's listener; providerType and sdkErrorCode are not
      // used here.
      request.getListener().onFail(requestError);
    }
  }

  /**
   * 显示插页
   *
   * @param activity 页面上下文
   * @param callback 事件回调
   * @return true:展示成功，false：展示失败
   */
  public boolean show(final Activity activity, InterstitialCallback callback) {
    // Before any createLoader call, provider is null, so show returns false and the callback is
    // never used.
    return provider == null ? false : provider.show(activity, callback);
  }

  /**
   * 查询广告是否加载成功
   *
   * @return true:加载成功，false:加载失败
   */
  public boolean isLoaded() {
    // Reports false until a provider exists.
    return provider == null ? false : provider.isLoaded();
  }
}
