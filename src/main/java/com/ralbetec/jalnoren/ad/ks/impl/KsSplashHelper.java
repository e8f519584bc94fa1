/*
 * Loads a Ks splash ad and either shows it as soon as it loads, in the container given in the
 * param, or keeps it for a later show call. On success the ad is stored and loaded is set.
 * showSplash puts the ad view and the base class's skip view into the container and forwards the
 * ad's events to the stored listener. The loaded flag is cleared after each display, so each load
 * allows one show. destroy detaches the displayed view.
 */
package com.ralbetec.jalnoren.ad.ks.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseOrginSplashHelper;

public class KsSplashHelper extends BaseOrginSplashHelper {

    private KsSplashScreenAd splashAd;
    private View splashView;
    /**
     * This is true from a successful load until the ad is displayed; unlike splashAd, it is reset
     * after a show.
     */
    private boolean loaded;

    private AdParam.Splash splashParam;
    private IAdListener.SplashListener splashListener;

    public KsSplashHelper(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (splashAd != null) {
            if (splashView != null) {
                // Every child of the parent is removed, not only the splash view, which also takes
                // away the view added by addSkipView in the same container.
                ViewGroup viewParent = (ViewGroup) splashView.getParent();
                if (viewParent != null) {
                    viewParent.removeAllViews();
                }
            }
            splashAd = null;
        }
    }

    /**
     * 广告是否被请求完成
     */
    @Override
    public boolean isLoaded() {
        // After a show, splashAd is still set but loaded is false, so this returns false until the
        // next successful load.
        return splashAd != null && loaded ? true : false;
    }

    /**
     * 预先加载启动屏开屏广告
     */
    @Override
    public void load(final Context context, final AdParam.Splash param, final IAdListener.SplashListener listener) {
        super.load(param);
        // The flag is reset first, so an older ad cannot be shown while a new request is pending
        // or has failed.
        loaded = false;
        final String adUnitId = param.getAdUnitId();
        final ViewGroup container = param.getContainer();
        splashParam = param;
        splashListener = listener;
        //开屏广告是预加载还是直接展示
        if (param.isShowAfterLoaded()) {
            // Showing directly needs both an id and a container, and a missing one fails with
            // 50000; preloading needs only the id and fails with 50001.
            if (adUnitId == null || container == null) {
                callbackRequestFail(param, listener, 50000, CoreErrorCode.getErrorMessage(50000));
                return;
            }
        } else {
            if (adUnitId == null) {
                callbackRequestFail(param, listener, 50001, CoreErrorCode.getErrorMessage(50001));
                return;
            }
        }
        //广告位ID
        long posId;
        try {
            posId = Long.parseLong(adUnitId);
        } catch (NumberFormatException e) {
            // A non-numeric id fails with the same code that the current mode uses for a null id.
            int code = param.isShowAfterLoaded() ? 50000 : 50001;
            callbackRequestFail(param, listener, code, CoreErrorCode.getErrorMessage(code));
            return;
        }
        // Unlike the other helpers, the id is parsed before callbackRequest, so a non-numeric id
        // fails before any request event.
        callbackRequest(param, listener);
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            /**
             * 请求广告失败回调
             */
            @Override
            public void onError(int i, String s) {
                callbackRequestFail(param, listener, i, s);
            }

            /**
             * 请求广告成功回调
             */
            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
                // Each success replaces any earlier ad.
                splashAd = splashScreenAd;
                loaded = true;
                callbackSplashLoad(param, listener);
                //开屏广告是预加载还是直接展示
                if (param.isShowAfterLoaded()) {
                    // In direct-display mode show is bypassed, so the loaded flag is cleared here.
                    showSplash(context, container);
                    loaded = false;
                }
            }

            @Override
            public void onRequestResult(int i) {
            }
        });
    }

    /**
     * 展示开屏广告
     */
    @Override
    public boolean show(Activity activity, ViewGroup container) {
        if (activity == null || container == null) {
            return false;
        }
        if (!isLoaded()) {
            return false;
        }
        showSplash(activity, container);
        loaded = false;
        return true;
    }

    private void showSplash(Context context, ViewGroup container) {
        // The container is cleared first, so the splash view is not placed on top of older
        // content.
        container.removeAllViews();
        splashView = splashAd.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            /**
             * 广告展示错误
             */
            @Override
            public void onAdShowError(int i, String s) {
                callbackRenderFail(splashParam, splashListener, i, s);
            }

            /**
             * 用户取消下载提示对话框
             */
            @Override
            public void onDownloadTipsDialogCancel() {

            }

            /**
             * 下载提示对话框关闭
             */
            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            /**
             * 下载提示对话框弹出
             */
            @Override
            public void onDownloadTipsDialogShow() {

            }

            /**
             * 广告点击回调
             */
            @Override
            public void onAdClicked() {
                callbackSplashClick(splashParam, splashListener);
            }

            /**
             * 广告播放结束
             */
            @Override
            public void onAdShowEnd() {
                // Both the end path and the skip path send close last: end sends time-over first
                // and skip sends skip first.
                callbackSplashTimeOver(splashParam, splashListener);
                callbackSplashClose(splashParam, splashListener);
            }

            /**
             * 广告展示开始
             */
            @Override
            public void onAdShowStart() {
                // ad started
                callbackSplashShow(splashParam, splashListener);
            }

            /**
             * 用户点击跳过
             */
            @Override
            public void onSkippedAd() {
                // user skip the ad
                callbackSplashSkip(splashParam, splashListener);
                callbackSplashClose(splashParam, splashListener);
            }
        });
        container.addView(splashView);
        // The skip view is added after the ad view, so it comes later in the container's child
        // order.
        addSkipView(container, splashParam, splashListener);
    }
}
