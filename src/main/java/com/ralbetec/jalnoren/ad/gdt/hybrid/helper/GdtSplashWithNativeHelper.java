/*
 * Serves a splash ad by loading a native ad through GdtNativeAdLoader and rendering it into a
 * container, turning the loader's native callbacks into the base class's splash callbacks. load
 * checks the parameters, converts the splash parameters to native ones and keeps the first
 * returned bean. With showAfterLoaded set it renders at once into the parameter's container;
 * otherwise the caller later calls show with its own container. The listener, both parameter
 * objects, the bean and the loader sit in fields shared by the load callback, show, the render
 * listener and destroy, while pause, resume and destroy forward to the loader's native view.
 */
package com.ralbetec.jalnoren.ad.gdt.hybrid.helper;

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
import com.ralbetec.jalnoren.ad.gdt.helper.GdtNativeAdLoader;

import java.util.List;

public class GdtSplashWithNativeHelper extends BaseSplashHelper {

    /**
     * Null until load passes validation and again after destroy; isLoaded and every lifecycle
     * method check it first.
     */
    private GdtNativeAdLoader nativeHelper;

    private AdParam.Native nativeParam;
    private IAdListener.SplashListener splashListener;
    /**
     * First bean of the latest successful load, cleared by destroy.
     */
    private AdNativeBean nativeBean;
    private AdParam.Splash splashParam;

    public GdtSplashWithNativeHelper(Context context) {
        super(context);
    }

    @Override
    public void load(Context context, final AdParam.Splash splashAd, final IAdListener.SplashListener listener) {
        // The base class receives the parameters before any validation, so it sees them even for
        // loads that fail below.
        super.load(splashAd);
        String adUnitId = splashAd.getAdUnitId();
        final ViewGroup container = splashAd.getContainer();
        this.splashListener = listener;
        this.splashParam = splashAd;
        // 参数校验
        if (splashAd.isShowAfterLoaded()) {
            if (adUnitId == null || container == null) {
                callbackRequestFail(splashAd, listener, 50000,
                        CoreErrorCode.getErrorMessage(50000));
                return;
            }
        } else {
            if (adUnitId == null) {
                callbackRequestFail(splashAd, listener, 50001,
                        CoreErrorCode.getErrorMessage(50001));
                return;
            }
        }
        // Each load creates a new loader that replaces any earlier one in the field.
        nativeHelper = new GdtNativeAdLoader(context);
        nativeParam = AdParam.convertSplashToNative(splashAd);
        nativeHelper.loadNative(context, nativeParam, new IAdListener.NativeListener() {
            @Override
            public void onRequest(AdProviderType adProviderType) {
                callbackRequest(splashAd, listener);
            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int errorCode, String errorMsg) {
                callbackRequestFail(splashAd, listener, errorCode, errorMsg);
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, int errorCode, String errorMsg) {
                callbackRenderFail(splashAd, listener, errorCode, errorMsg);
            }

            @Override
            public void onLoad(AdProviderType adProviderType, List<AdNativeBean> adNativeBeans) {
                // A null or empty result counts as a request failure with 50005 rather than a
                // load.
                if (adNativeBeans == null || adNativeBeans.size() == 0) {
                    callbackRequestFail(splashAd, listener, 50005,
                            CoreErrorCode.getErrorMessage(50005));
                    return;
                }
                // Only the first bean is kept; the load callback is reported before any automatic
                // render.
                nativeBean = adNativeBeans.get(0);
                callbackSplashLoad(splashAd, listener, nativeBean);
                if (splashAd.isShowAfterLoaded()) {
                    // 直接展示
                    if (nativeHelper != null) {
                        showNative(container, nativeBean);
                    }
                }
            }

            // The loader's show, click, fail and close events are not forwarded; the splash
            // equivalents come from the ISplashNativeViewListener passed in showNative.
            @Override
            public void onShow(AdProviderType adProviderType) {
            }

            @Override
            public void onClick(AdProviderType adProviderType) {
            }

            @Override
            public void onFail(AdProviderType adProviderType, int errorCode, String errorMsg) {
            }

            @Override
            public void onClose(AdProviderType adProviderType) {
            }

            // Forwarded straight to the splash listener, which may be null.
            @Override
            public void onFailAll(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFailAll(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // Both the loader and a bean are required, so this is false before load, after an empty
        // result and after destroy.
        return nativeHelper != null && nativeBean != null;
    }

    @Override
    public boolean show(Activity activity, ViewGroup container) {
        // The activity is only null-checked; rendering uses the container alone.
        if (activity == null) {
            return false;
        }
        if (container == null) {
            return false;
        }
        // After rendering, a UI-thread task posted with splashParam.getShowTimeout() as its delay
        // reports render failure 50006 through runWhenHasNotCallback, the same wrapper used by
        // onAdShow and onAdFail.
        if (isLoaded()) {
            showNative(container, nativeBean);
            // 加一个超时
            ThreadHelper.postUiThread(() -> runWhenHasNotCallback(() -> callbackRenderFail(splashParam, splashListener,
                    50006, CoreErrorCode.getErrorMessage(50006))),
                    splashParam.getShowTimeout());
            return true;
        }
        return false;
    }

    /**
     * Requires nativeHelper and nativeParam, which only a load that passed validation sets.
     */
    private void showNative(ViewGroup container, AdNativeBean adNativeBean) {
        nativeHelper.showNativeForHybrid(nativeParam, container, adNativeBean, new ISplashNativeViewListener() {
            @Override
            public void onAdShow() {
                // this::show is the listener's private show below, not the helper's show(Activity,
                // ViewGroup).
                runWhenHasNotCallback(this::show);
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdClick() {
                callbackSplashClick(splashParam, splashListener);
            }

            @Override
            public void onAdFail(int errorCode, String errorMsg) {
                runWhenHasNotCallback(() -> renderError(errorCode, errorMsg));
            }

            // Skip and time-over each report their own event followed by close, without the
            // runWhenHasNotCallback wrapper.
            @Override
            public void onSkip() {
                callbackSplashSkip(splashParam, splashListener);
                callbackSplashClose(splashParam, splashListener);
            }

            @Override
            public void onTimeOver() {
                callbackSplashTimeOver(splashParam, splashListener);
                callbackSplashClose(splashParam, splashListener);
            }

            private void show() {
                callbackSplashShow(splashParam, splashListener);
            }

            private void renderError(int errorCode, String errorMsg) {
                callbackRenderFail(splashParam, splashListener, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void destroy() {
        // The native view is torn down before the bean and loader are dropped; every step is
        // null-checked, so destroy can run before load or more than once without error.
        if (nativeHelper != null && nativeHelper.getBaseNativeView() != null) {
            nativeHelper.getBaseNativeView().destroyNative();
        }
        nativeBean = null;
        if (nativeHelper != null) {
            nativeHelper.destroy();
        }
        nativeHelper = null;
    }

    @Override
    public void resume() {
        // Does nothing before load or after destroy, when there is no loader or native view.
        if (nativeHelper != null && nativeHelper.getBaseNativeView() != null) {
            nativeHelper.getBaseNativeView().resume();
        }
    }

    @Override
    public void pause() {
        if (nativeHelper != null && nativeHelper.getBaseNativeView() != null) {
            nativeHelper.getBaseNativeView().pause();
        }
    }

}
