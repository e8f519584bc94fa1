/*
 * Shows a splash ad by loading a native template ad through CsjNativeHelper and rendering it into
 * a container, turning native-ad events into the base helper's splash callbacks. load validates
 * the splash parameters, converts them to native parameters and requests ads. The first returned
 * bean is kept and is either rendered at once when show-after-load is set, or rendered later
 * through show. The loader, bean, both parameter objects and the listener live in fields shared by
 * load, show, the render listener and destroy, so show only works after a successful load and
 * before destroy.
 */
package com.ralbetec.jalnoren.ad.csj.hybrid.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.ISplashNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseSplashHelper;
import com.ralbetec.jalnoren.ad.csj.helper.CsjNativeHelper;

import java.util.List;

/**
 * 穿山甲Hybrid开屏，拉取原生模板渲染到容器上，代替穿山甲开屏
 */
public class CsjHybridSplashHelper extends BaseSplashHelper {

    /**
     * Created anew on each load call and nulled by destroy; a non-null loader together with a
     * stored bean is exactly what isLoaded checks.
     */
    private CsjNativeHelper nativeLoader;
    private AdNativeBean nativeBean;
    private AdParam.Splash splashParam;
    private AdParam.Native nativeParam;
    private IAdListener.SplashListener splashListener;

    public CsjHybridSplashHelper(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        // The rendered native view is destroyed before the loader, because the view is only
        // reachable through the loader and would be lost once the loader is nulled.
        if (nativeLoader != null && nativeLoader.getBaseNativeView() != null) {
            nativeLoader.getBaseNativeView().destroyNative();
        }
        nativeBean = null;
        if (nativeLoader != null) {
            nativeLoader.destroy();
            nativeLoader = null;
        }
        splashListener = null;
    }

    @Override
    public boolean isLoaded() {
        return nativeLoader != null && nativeBean != null;
    }

    @Override
    public void load(Context activity, AdParam.Splash splashParam, IAdListener.SplashListener splashListener) {
        super.load(splashParam);
        String adUnitId = splashParam.getAdUnitId();
        ViewGroup splashContainerView = splashParam.getContainer();
        // Kept in fields so that show's delayed timeout and the render listener in showNative
        // report to the same parameters and listener as the load.
        this.splashListener = splashListener;
        this.splashParam = splashParam;
        // Show-after-load needs both an ad unit id and a container, and fails with 50000
        // otherwise. Deferred showing only needs the id and fails with 50001, since its container
        // is passed to show later.
        if (splashParam.isShowAfterLoaded()) {
            if (adUnitId == null || splashContainerView == null) {
                callbackRequestFail(splashParam, splashListener, 50000, CoreErrorCode.getErrorMessage(50000));
                return;
            }
        } else {
            if (adUnitId == null) {
                callbackRequestFail(splashParam, splashListener, 50001, CoreErrorCode.getErrorMessage(50001));
                return;
            }
        }
        nativeLoader = new CsjNativeHelper(activity);
        // The converted native parameters are kept because showNative passes them again when it
        // renders.
        nativeParam = AdParam.convertSplashToNative(splashParam);
        nativeLoader.loadNative(activity, nativeParam, new IAdListener.NativeListener() {
            @Override
            public void onRequest(AdProviderType type) {
                callbackRequest(splashParam, splashListener);
            }

            @Override
            public void onLoad(AdProviderType type, List<AdNativeBean> list) {
                // A null or empty list is reported as a request failure with 50005. With several
                // beans only the first is used, so a list of three still yields one splash.
                if (list == null || list.size() == 0) {
                    callbackRequestFail(splashParam, splashListener, 50005, CoreErrorCode.getErrorMessage(50005));
                    return;
                }
                nativeBean = list.get(0);
                callbackSplashLoad(splashParam, splashListener, nativeBean);
                // The nativeLoader check skips rendering when destroy ran between the request and
                // this callback.
                if (splashParam.isShowAfterLoaded()) {
                    if (nativeLoader != null) {
                        showNative(splashContainerView, nativeBean);
                    }
                }
            }

            @Override
            public void onRenderFail(AdProviderType type, int code, String msg) {
                callbackRenderFail(splashParam, splashListener, code, msg);
            }

            @Override
            public void onRequestFail(AdProviderType type, int code, String msg) {
                callbackRequestFail(splashParam, splashListener, code, msg);
            }

            // Clicks are reported by the view listener in showNative rather than here.
            @Override
            public void onClick(AdProviderType type) {

            }

            @Override
            public void onClose(AdProviderType type) {

            }

            @Override
            public void onFail(AdProviderType adTag, int code, String msg) {

            }

            @Override
            public void onFailAll(int code, String msg) {
                if (splashListener != null) {
                    splashListener.onFailAll(code, msg);
                }
            }

            @Override
            public void onShow(AdProviderType type) {

            }
        });
    }

    @Override
    public void pause() {
        // pause and resume only reach the native view once one exists, so calls made before load
        // do nothing.
        if (nativeLoader != null && nativeLoader.getBaseNativeView() != null) {
            nativeLoader.getBaseNativeView().pause();
        }
    }

    @Override
    public void resume() {
        if (nativeLoader != null && nativeLoader.getBaseNativeView() != null) {
            nativeLoader.getBaseNativeView().resume();
        }
    }

    @Override
    public boolean show(Activity activity, ViewGroup container) {
        // Returns false without rendering when an argument is missing or nothing is loaded. The
        // container passed here is used, not the one in the splash parameters.
        if (activity == null || container == null) {
            return false;
        }
        if (!isLoaded()) {
            return false;
        }
        showNative(container, nativeBean);
        // 超时未收到回调时按渲染失败处理
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                // The delay is the splash parameters' show timeout, and the render-fail report
                // goes through runWhenHasNotCallback, the same wrapper that onAdShow and onAdFail
                // use in showNative.
                runWhenHasNotCallback(() -> {
                    callbackRenderFail(splashParam, splashListener, 50006, CoreErrorCode.getErrorMessage(50006));
                });
            }
        }, splashParam.getShowTimeout());
        return true;
    }

    /**
     * Dereferences nativeLoader directly, so it relies on its callers: load checks nativeLoader
     * first, and show checks it through isLoaded.
     */
    private void showNative(ViewGroup container, AdNativeBean splashNativeBean) {
        //显示原生模板
        nativeLoader.showNativeForHybrid(nativeParam, container, splashNativeBean, new ISplashNativeViewListener() {
            @Override
            public void onAdShow() {
                runWhenHasNotCallback(() -> {
                    notifyShow();
                });
            }

            @Override
            public void onAdClick() {
                callbackSplashClick(splashParam, splashListener);
            }

            @Override
            public void onAdClose() {
            }

            // A countdown end and a skip each report their own event and then a close, so the
            // close callback comes only from these two paths; onAdClose reports nothing.
            @Override
            public void onTimeOver() {
                callbackSplashTimeOver(splashParam, splashListener);
                callbackSplashClose(splashParam, splashListener);
            }

            @Override
            public void onSkip() {
                callbackSplashSkip(splashParam, splashListener);
                callbackSplashClose(splashParam, splashListener);
            }

            // A failure from the rendered view is passed on as a request failure with the view's
            // own code and message, through the same wrapper as onAdShow.
            @Override
            public void onAdFail(int code, String msg) {
                runWhenHasNotCallback(() -> {
                    notifyFail(code, msg);
                });
            }

            private void notifyShow(){
                callbackSplashShow(splashParam, splashListener);
            }

            private void notifyFail(int code, String msg){
                callbackRequestFail(splashParam, splashListener, code, msg);
            }
        });
    }
}
