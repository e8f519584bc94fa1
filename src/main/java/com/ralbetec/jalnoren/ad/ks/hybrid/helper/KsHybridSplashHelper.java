/*
 * Shows a native ad as a splash screen. load checks its parameters according to the
 * show-after-load mode, converts them to native parameters, loads through a KsNativeHelper and
 * keeps the first bean. show renders through showNative and also posts a delayed task that reports
 * a render failure through runWhenHasNotCallback, the same gate the view's show and failure events
 * go through. Time-over and skip each report their own event, then close. resume, pause and
 * destroy pass through to the loader's native view when one exists, and destroy then drops the
 * bean and the loader.
 */
package com.ralbetec.jalnoren.ad.ks.hybrid.helper;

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
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseSplashHelper;
import com.ralbetec.jalnoren.ad.ks.impl.KsNativeHelper;

import java.util.List;

/**
 * Splash策略类：通过模板化NativeView将SplashView实现。
 *
 * 代理：KsNativeHelper<br>
 *
 */
public class KsHybridSplashHelper extends BaseSplashHelper {
    private KsNativeHelper loader;
    private IAdListener.SplashListener listener;
    /**
     * Read by show for the timeout and by every view callback. load assigns it before creating the
     * loader, so it is set whenever isLoaded is true.
     */
    private AdParam.Splash splashParam;
    private AdParam.Native nativeParam;
    private AdNativeBean nativeBean;


    public KsHybridSplashHelper(Context context) {
        super(context);
    }

    @Override
    public boolean isLoaded() {
        // True only after a non-empty onLoad and before destroy.
        return loader != null && nativeBean != null;
    }

    @Override
    public boolean show(Activity activity, ViewGroup container) {
        if(activity == null || container == null){
            return false;
        }
        if(!isLoaded()){
            return false;
        }
        showNative(container, nativeBean);
        // The delayed task is posted with splashParam.getShowTimeout() as its delay. When it runs,
        // runWhenHasNotCallback decides whether code 50006 is reported as a render failure;
        // onAdShow and onAdFail in showNative pass through the same gate.
        ThreadHelper.postUiThread(new Runnable() {// 超时认为失败
            @Override
            public void run() {
                runWhenHasNotCallback(() -> {
                    callbackRenderFail(splashParam, listener, 50006, CoreErrorCode.getErrorMessage(50006));
                });
            }
        }, splashParam.getShowTimeout());
        return true;
    }

    @Override
    public void resume() {
        // getBaseNativeView can be null while nothing has been rendered, and in that case resume
        // does nothing.
        BaseHelper holder = loader;
        if(holder != null && loader.getBaseNativeView() != null){
            holder.getBaseNativeView().resume();
        }
    }

    @Override
    public void pause() {
        BaseHelper holder = loader;
        if(holder != null && loader.getBaseNativeView() != null){
            holder.getBaseNativeView().pause();
        }
    }

    @Override
    public void destroy() {
        BaseHelper holder = loader;
        // The rendered view is torn down first with destroyNative, then the loader is destroyed
        // and both fields are cleared.
        if(holder != null && loader.getBaseNativeView() != null){
            holder.getBaseNativeView().destroyNative();
        }
        nativeBean = null;
        if(loader != null){
            loader.destroy();
        }
        loader = null;
    }

    @Override
    public void load(Context context, final AdParam.Splash param, final IAdListener.SplashListener listener) {
        super.load(param);
        String adUnitId = param.getAdUnitId();
        ViewGroup container = param.getContainer();
        this.listener = listener;
        this.splashParam = param;

        // 按需加载，如果是"立即显示"模式，必须同时有广告id与容器。
        // 如果不是"立即显示"模式，只要广告id不为空即可。
        if(param.isShowAfterLoaded()){
            if(adUnitId == null || container == null){
                int errorCode = 50000;
                callbackRequestFail(param, listener, errorCode, CoreErrorCode.getErrorMessage(errorCode));
                return;
            }
        }else{ 
            if(adUnitId == null){
                int errorCode = 50001;
                callbackRequestFail(param, listener, errorCode, CoreErrorCode.getErrorMessage(errorCode));
                return;
            }
        }

        // A fresh loader for each load; showNative and the lifecycle methods use this instance.
        loader = new KsNativeHelper(context);
        // 将SplashParam转换为NativeParam用于加载
        nativeParam = AdParam.convertSplashToNative(param);
        loader.loadNative(context, nativeParam, new IAdListener.NativeListener() {
            @Override
            public void onRequest(AdProviderType adType) {
                callbackRequest(param, listener);
            }

            @Override
            public void onLoad(AdProviderType adType, List<AdNativeBean> nativeBeanList) {
                // Only the first bean is kept. A null or empty list becomes a request failure with
                // 50005.
                if (nativeBeanList != null && nativeBeanList.size() != 0) {
                    nativeBean = nativeBeanList.get(0);
                    // 先回调onLoad，然后再回调onShow
                    callbackSplashLoad(param, listener, nativeBean);
                    // The container comes from param; the loader check skips the show if destroy
                    // ran before the result arrived.
                    if (param.isShowAfterLoaded() && loader != null) {
                        // 预加载回来之后立即显示
                        showNative(container, nativeBean);
                    }
                }else{
                    int errorCode = 50005;
                    callbackRequestFail(param, listener, errorCode, CoreErrorCode.getErrorMessage(errorCode));
                }
            }

            @Override
            public void onRequestFail(AdProviderType adType, int errorCode, String errorMsg) {
                callbackRequestFail(param, listener, errorCode, errorMsg);
            }

            @Override
            public void onRenderFail(AdProviderType adType, int errorCode, String errorMsg) {
                callbackRenderFail(param, listener, errorCode, errorMsg);
            }

            // The loader's onFail, onShow, onClick and onClose are ignored; splash events come
            // from the view listener in showNative.
            @Override
            public void onFail(AdProviderType adType, int errorCode, String errorMsg) {

            }

            @Override
            public void onFailAll(int errorCode, String errorMsg) {
                // Sent straight to the listener after a null check.
                if(listener != null){
                    listener.onFailAll(errorCode, errorMsg);
                }
            }

            @Override
            public void onShow(AdProviderType adType) {

            }

            @Override
            public void onClick(AdProviderType adType) {

            }

            @Override
            public void onClose(AdProviderType adType) {

            }
        });
    }

    /**
     * 显示native。
     */
    private void showNative(final ViewGroup container, final AdNativeBean nativeBean) {
        // Precondition: load has set loader and nativeParam. Events map to splash callbacks
        // through the splashParam and listener fields.
        loader.showNativeForHybrid(nativeParam, container, nativeBean, new ISplashNativeViewListener() {
            @Override
            public void onAdShow() {
                // Gated like the timeout task in show, so a show and the timeout failure go
                // through the same check.
                runWhenHasNotCallback(() -> {
                    notifyShow();
                });
            }

            @Override
            public void onAdClick() {
                callbackSplashClick(splashParam, listener);
            }

            // Ignored here; close is reported by onTimeOver and onSkip instead.
            @Override
            public void onAdClose() {

            }

            @Override
            public void onTimeOver() {
                // Time-over is reported first, then close.
                callbackSplashTimeOver(splashParam, listener);
                callbackSplashClose(splashParam, listener);
            }

            @Override
            public void onSkip() {
                // Skip is reported first, then close.
                callbackSplashSkip(splashParam, listener);
                callbackSplashClose(splashParam, listener);
            }

            @Override
            public void onAdFail(int errorCode, String errorMsg) {
                runWhenHasNotCallback(() -> {
                    notifyRenderFail(errorCode, errorMsg);
                });
            }

            // Called only from inside the gated lambdas above.
            private void notifyShow() {
                callbackSplashShow(splashParam, listener);
            }

            private void notifyRenderFail(int errorCode, String errorMsg) {
                callbackRenderFail(splashParam, listener, errorCode, errorMsg);
            }
        });
    }

}
