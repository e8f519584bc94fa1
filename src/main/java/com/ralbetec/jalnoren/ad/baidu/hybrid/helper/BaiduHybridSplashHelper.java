/*
 * Serves a splash slot by loading a native ad through BaiduNativeHelper and rendering it with the
 * hybrid native view. load checks its inputs, converts the splash parameters to native ones, keeps
 * the first returned AdNativeBean and reports load, rendering at once when show-after-loaded is
 * set. show renders the stored bean later and schedules a delayed render-failure report. The view
 * listener in showNativeSplash maps show, click, skip and time-over onto splash callbacks using
 * the param and listener stored by load, and routes show and render failure through
 * runWhenHasNotCallback, which the delayed report also uses. pause, resume and destroy reach the
 * loader's native view when one exists.
 */
package com.ralbetec.jalnoren.ad.baidu.hybrid.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.baidu.adapter.BaiduNativeHelper;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.ISplashNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseSplashHelper;

import java.util.List;

public class BaiduHybridSplashHelper extends BaseSplashHelper {
    /**
     * 还是选择用原生方式，而不是用开屏的
     */
    private BaiduNativeHelper nativeLoader;
    private AdNativeBean nativeBean;
    private IAdListener.SplashListener splashListener;
    private AdParam.Splash splashParam;
    private AdParam.Native nativeParam;

    public BaiduHybridSplashHelper(Context context) {
        super(context);
    }

    @Override
    public boolean isLoaded() {
        return null != nativeLoader && null != nativeBean;
    }

    @Override
    public void destroy() {
        // The native view is reached through the loader, so it must be torn down before the loader
        // is destroyed and nulled below.
        if (null != nativeLoader && null != nativeLoader.getBaseNativeView()) {
            nativeLoader.getBaseNativeView().destroyNative();
        }

        nativeBean = null;
        if (nativeLoader != null) {
            nativeLoader.destroy();
        }
        nativeLoader = null;
    }

    @Override
    public void pause() {
        // Does nothing before a load has created the loader or before its native view exists.
        if (null != nativeLoader && null != nativeLoader.getBaseNativeView()) {
            nativeLoader.getBaseNativeView().pause();
        }
    }

    @Override
    public void resume() {
        if (null != nativeLoader && null != nativeLoader.getBaseNativeView()) {
            nativeLoader.getBaseNativeView().resume();
        }
    }

    @Override
    public void load(Context context, AdParam.Splash param, IAdListener.SplashListener listener) {
        super.load(param);

        final String adUnitId = param.getAdUnitId();
        final ViewGroup container = param.getContainer();
        splashListener = listener;
        splashParam = param;

        // Rendering straight after load needs a container up front, so that case fails with 50000
        // when either value is null. A deferred show gets its container later, so only the ad unit
        // id is required and 50001 is used.
        if (param.isShowAfterLoaded()) {
            if (adUnitId == null || container == null) {
                callbackRequestFail(param, splashListener, 50000,
                        CoreErrorCode.getErrorMessage(50000));
                return;
            }
        } else {
            if (adUnitId == null) {
                callbackRequestFail(param, splashListener, 50001,
                        CoreErrorCode.getErrorMessage(50001));
                return;
            }
        }

        // nativeParam is kept because showNativeSplash renders with the same converted parameters.
        nativeLoader = new BaiduNativeHelper(context);
        nativeParam = AdParam.convertSplashToNative(param);
        nativeLoader.loadNative(context, nativeParam, new IAdListener.NativeListener() {
            @Override
            public void onRequest(AdProviderType provider) {
                callbackRequest(param, listener);
            }

            @Override
            public void onLoad(AdProviderType provider, List<AdNativeBean> adNativeBeans) {
                // An empty or null ad list becomes request failure 50005, and no load is reported.
                if (adNativeBeans == null || adNativeBeans.size() == 0) {
                    callbackRequestFail(param, listener, 50005,
                            CoreErrorCode.getErrorMessage(50005));
                    return;
                }
                nativeBean = adNativeBeans.get(0);

                callbackSplashLoad(param, listener, nativeBean);

                // Without show-after-loaded the bean waits for show. With it, rendering happens
                // here unless destroy has already cleared the loader, and this path schedules no
                // timeout report.
                if (!param.isShowAfterLoaded()) {
                    return;
                }
                if (null != nativeLoader) {
                    showNativeSplash(container, nativeBean);
                }
            }

            // Left empty because show and click come from the view listener in showNativeSplash.
            @Override
            public void onShow(AdProviderType provider) {

            }

            @Override
            public void onClick(AdProviderType provider) {

            }

            @Override
            public void onClose(AdProviderType provider) {

            }

            @Override
            public void onFail(AdProviderType provider, int errorCode, String message) {

            }

            @Override
            public void onRequestFail(AdProviderType provider, int errorCode, String message) {
                callbackRequestFail(param, listener, errorCode, message);
            }

            @Override
            public void onRenderFail(AdProviderType provider, int errorCode, String message) {
                callbackRenderFail(param, listener, errorCode, message);
            }

            @Override
            public void onFailAll(int code, String message) {
                if (listener != null) {
                    listener.onFailAll(code, message);
                }
            }
        });
    }

    @Override
    public boolean show(Activity activity, ViewGroup container) {
        if (null == activity || container == null) {
            return false;
        }
        if (!isLoaded()) {
            return false;
        }

        // Rendering starts before the timeout is scheduled, and the method returns true once
        // rendering has started, not once the ad is shown.
        showNativeSplash(container, nativeBean);

        // Report a render failure if no callback arrived within the show timeout
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                runWhenHasNotCallback(() -> {
                    callbackRenderFail(splashParam, splashListener,
                            50006,
                            CoreErrorCode.getErrorMessage(50006));
                });
            }
        }, splashParam.getShowTimeout());
        return true;
    }

    private void showNativeSplash(ViewGroup container, AdNativeBean adNativeBean) {
        nativeLoader.showNativeForHybrid(nativeParam, container, adNativeBean, new ISplashNativeViewListener() {
            private void notifyShow() {
                callbackSplashShow(splashParam, splashListener);
            }

            private void notifyRenderFail(int code, String error) {
                callbackRenderFail(splashParam, splashListener, code, error);
            }

            @Override
            public void onAdShow() {
                // Show and render failure go through the same base-class guard as the delayed
                // timeout report.
                runWhenHasNotCallback(() -> notifyShow());
            }

            @Override
            public void onAdClick() {
                callbackSplashClick(splashParam, splashListener);
            }

            @Override
            public void onAdClose() {
                //do nothing
            }

            @Override
            public void onAdFail(int code, String message) {
                runWhenHasNotCallback(() -> notifyRenderFail(code, message));
            }

            @Override
            public void onSkip() {
                // A skip is reported as skip followed by close, so the listener sees close last.
                callbackSplashSkip(splashParam, splashListener);
                callbackSplashClose(splashParam, splashListener);
            }

            @Override
            public void onTimeOver() {
                // Time-over likewise ends with close after the time-over callback.
                callbackSplashTimeOver(splashParam, splashListener);
                callbackSplashClose(splashParam, splashListener);
            }
        });
    }

}
