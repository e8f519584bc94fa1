/*
 * Loads a splash ad through the SDK and places its view in a container, either right after loading
 * or on a later show call. load records the param and listener, checks the unit id (and the
 * container when the ad is to show on load), and starts a timed SDK request answered by
 * SplashLoadListener. That listener stores the ad and sets loaded. showSplash then attaches the
 * view, adds the skip view and clears loaded, so isLoaded and show succeed only between a load and
 * the next display.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseOrginSplashHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.ScreenUtil;

public class CsjSplashHelper extends BaseOrginSplashHelper {

    TTSplashAd splashAd;

    private TTAdNative adNative;

    /**
     * Kept from the last load so showSplash can pass them to addSkipView.
     */
    private AdParam.Splash splashParam;
    private IAdListener.SplashListener splashListener;

    /**
     * True only between a successful load callback and the next showSplash; isLoaded also requires
     * splashAd.
     */
    boolean loaded;

    public CsjSplashHelper(Context context) {
        super(context);
    }

    final void showSplash(ViewGroup viewGroup) {
        // The target is cleared, and the splash view is taken out of any earlier parent, because
        // Android throws if addView gets a view that already has a parent. This empties that whole
        // parent, not only the splash view. viewGroup must be non-null.
        viewGroup.removeAllViews();
        View splashView = splashAd.getSplashView();
        ViewGroup splashParent = (ViewGroup) splashView.getParent();
        if (splashParent != null) {
            splashParent.removeAllViews();
        }
        viewGroup.addView(splashView);

        addSkipView(viewGroup, splashParam, splashListener);
        // Clearing loaded makes a second show return false until another ad loads.
        loaded = false;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Detaches the splash view from wherever it was shown, again by emptying its parent,
        // before dropping the ad.
        if (splashAd != null) {
            View splashView = splashAd.getSplashView();
            if (splashView != null) {
                ViewGroup splashParent = (ViewGroup) splashView.getParent();
                if (splashParent != null) {
                    splashParent.removeAllViews();
                }
            }
            splashAd = null;
        }
        adNative = null;
    }

    @Override
    public boolean isLoaded() {
        return splashAd != null && loaded;
    }

    @Override
    public void load(Context context, final AdParam.Splash param, final IAdListener.SplashListener listener) {
        // 调用父类的初始化
        super.load(param);

        // Reset first, so the previous ad does not count as loaded while this request runs.
        loaded = false;
        splashParam = param;
        splashListener = listener;
        param.getAdProviderType();
        final String adId = param.getAdUnitId();
        ViewGroup container = param.getContainer();
        int timeout = param.getTimeOut();
        // When the ad shows as soon as it loads, the container is required as well, and a missing
        // id or container fails with 50000. Otherwise only a null id fails, with 50001.
        if (param.isShowAfterLoaded()) {
            if (adId == null || container == null) {
                callbackRequestFail(param, listener, 50000, CoreErrorCode.getErrorMessage(50000));
                return;
            }
        } else if (adId == null) {
            callbackRequestFail(param, listener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }
        callbackRequest(param, listener);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtil.dip2px(context, param.getSpecialWidth()), ScreenUtil.dip2px(context, param.getSpecialHeight()))
                .build();

        TTAdManager adManager = TTAdSdk.getAdManager();
        adNative = adManager.createAdNative(context.getApplicationContext());
        // The param's timeout limits the SDK request; when it expires,
        // SplashLoadListener.onTimeout reports a failure.
        adNative.loadSplashAd(adSlot, new SplashLoadListener(CsjSplashHelper.this, param, listener, container), timeout);
    }

    @Override
    public boolean show(Activity activity, ViewGroup viewGroup) {
        if (!isLoaded()) {
            return false;
        }
        showSplash(viewGroup);
        return true;
    }
}
