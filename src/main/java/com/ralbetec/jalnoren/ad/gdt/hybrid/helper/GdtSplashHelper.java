/*
 * Serves a splash slot with an express ad. load checks the parameters, converts them to express
 * parameters and requests through GdtNativeExpressLoader. When the ad arrives, the view is kept
 * and the loader is asked to show it. The splash load is reported only on render success, which
 * also places the view when show-after-load is set. show places the view on demand and schedules a
 * timeout check. showExpress centers the view in its container and adds a SplashNativeExpressView
 * countdown; a time-over or a skip each also reports a close. pause and resume forward to that
 * countdown, and destroy releases it and the loader.
 */
package com.ralbetec.jalnoren.ad.gdt.hybrid.helper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.ISplashNativeViewListener;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseSplashHelper;
import com.ralbetec.jalnoren.ad.core.internal.hybrid.SplashNativeExpressView;
import com.ralbetec.jalnoren.ad.gdt.helper.GdtNativeExpressLoader;

/**
 * 广点通开屏广告业务类
 */
public class GdtSplashHelper extends BaseSplashHelper {
    /**
     * Together with expressView this decides isLoaded; the view is set in onLoad and the loader in
     * load.
     */
    private GdtNativeExpressLoader expressLoader;
    private NativeExpressADView expressView;
    private IAdListener.SplashListener splashListener;
    private AdParam.Splash splashParam;
    /**
     * Created anew on each showExpress call; it is the target of pause, resume and destroy, which
     * do nothing before the first show.
     */
    private SplashNativeExpressView splashView;
    private AdParam.NativeExpress expressParam;

    public GdtSplashHelper(Context context) {
        super(context);
    }

    @Override
    public boolean isLoaded() {
        return expressLoader != null && expressView != null;
    }

    @Override
    public void load(Context context, AdParam.Splash adParam, IAdListener.SplashListener listener) {
        super.load(adParam);
        String adUnitId = adParam.getAdUnitId();
        final ViewGroup container = adParam.getContainer();
        this.splashListener = listener;
        this.splashParam = adParam;

        // With show-after-load, the container is required as well as the unit id and a missing one
        // fails with 50000; otherwise only the unit id is checked, failing with 50001.
        if (adParam.isShowAfterLoaded()) {
            if (adUnitId == null || container == null) {
                callbackRequestFail(adParam, listener, 50000, CoreErrorCode.getErrorMessage(50000));
                return;
            }

        } else {
            if (adUnitId == null) {
                callbackRequestFail(adParam, listener, 50001, CoreErrorCode.getErrorMessage(50001));
                return;
            }
        }

        expressLoader = new GdtNativeExpressLoader(context);
        expressParam = AdParam.convertBaseToNativeExpress(adParam);

        expressLoader.loadNativeExpress(context, expressParam, new IAdListener.NativeExpressListener() {
            @Override
            public void onRequest(AdProviderType providerType) {
                callbackRequest(adParam, listener);
            }

            @Override
            public void onLoad(AdProviderType providerType, Object ad) {
                // A null ad is reported as a request failure with code 50005.
                if (ad == null) {
                    callbackRequestFail(adParam, listener, 50005, CoreErrorCode.getErrorMessage(50005));
                } else {
                    // The loader's ad object is expected to be a NativeExpressADView; the cast
                    // would throw for any other type.
                    expressView = (NativeExpressADView) ad;

                    if (expressLoader != null) {
                        // The load itself is not reported here; callbackSplashLoad waits for
                        // onRenderSuccess.
                        expressLoader.showView();
                    }
                }
            }

            @Override
            public void onShow(AdProviderType providerType, Object ad) {
                // The show event, like the render and request failures and the show timeout, is
                // passed through runWhenHasNotCallback rather than reported directly.
                runWhenHasNotCallback(() -> showSplash(adParam, listener));

            }

            private void showSplash(AdParam.Splash adParam, IAdListener.SplashListener listener) {
                callbackSplashShow(adParam, listener);
            }

            @Override
            public void onRenderSuccess(AdProviderType providerType, Object ad) {
                // Reporting load only after render means a splash that fails to render never
                // reports a load. The auto-show then uses the expressView stored in onLoad.
                callbackSplashLoad(adParam, listener);
                // The null check skips placing the view when destroy has cleared the loader in the
                // meantime.
                if (adParam.isShowAfterLoaded() && expressLoader != null) {
                    showExpress(container, expressView);
                }
            }

            @Override
            public void onRenderFail(AdProviderType providerType, int code, String message) {
                runWhenHasNotCallback(() -> failRender(adParam, listener, code, message));
            }

            private void failRender(AdParam.Splash adParam, IAdListener.SplashListener listener, int code, String message) {
                callbackRenderFail(adParam, listener, code, message);
            }

            @Override
            public void onClick(AdProviderType providerType, Object ad) {
                callbackSplashClick(adParam, listener);
            }

            @Override
            public void onClose(AdProviderType providerType, Object ad) {
                callbackSplashClose(adParam, listener);
            }

            @Override
            public void onFail(AdProviderType providerType, int code, String message) {

            }

            @Override
            public void onRequestFail(AdProviderType providerType, int code, String message) {
                runWhenHasNotCallback(() -> failRequest(adParam, listener, code, message));
            }

            private void failRequest(AdParam.Splash adParam, IAdListener.SplashListener listener, int code, String message) {
                callbackRequestFail(adParam, listener, code, message);
            }

            @Override
            public void onFailAll(int code, String message) {
                // Forwarded straight to the listener, bypassing the base-class helpers, hence the
                // null check here.
                if (null != listener) {
                    listener.onFailAll(code, message);
                }
            }


        });
    }

    @Override
    public boolean show(Activity activity, ViewGroup container) {
        // Returns false when either argument is null or nothing is loaded; the activity is not
        // otherwise used.
        if (null == activity || null == container) {
            return false;
        }
        if (!isLoaded()) {
            return false;
        }

        // The view is attached first, and the timeout check below is scheduled only after that.
        showExpress(container, expressView);

        // Report a render failure if no callback has arrived before the show timeout
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                runWhenHasNotCallback(() -> failOnTimeout());
            }

            private void failOnTimeout() {
                // Code 50006 is sent with the stored splashParam and splashListener, since this
                // runs outside load's scope.
                callbackRenderFail(splashParam, splashListener, 50006, CoreErrorCode.getErrorMessage(50006));
            }
        }, splashParam.getShowTimeout());
        // True means the view was attached and the timeout was scheduled, not that the ad was
        // displayed.
        return true;
    }

    private void showExpress(ViewGroup container, NativeExpressADView expressView) {
        // Clearing the container first leaves only this ad view in it, so a second show replaces
        // rather than stacks.
        container.removeAllViews();

        ViewGroup.MarginLayoutParams params;
        // Layout params depend on the container type so that the wrap-content view is centered:
        // rules for RelativeLayout and gravity for FrameLayout and LinearLayout. Any other
        // container gets default params and no centering.
        if (container instanceof RelativeLayout) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_VERTICAL);
            container.addView(expressView, params);
        } else if (container instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
            container.addView(expressView, params);
        } else if (container instanceof LinearLayout) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
            container.addView(expressView, params);
        } else {
            container.addView(expressView);
        }

        // The countdown length comes from getTimeOut(), which is separate from the show timeout
        // used in show.
        splashView = new SplashNativeExpressView(splashParam.getTimeOut());
        // Show, click and close from this view are ignored because the express listener in load
        // already reports them; only time-over, skip and failure are forwarded.
        splashView.showNativeExpress(expressParam, container, new ISplashNativeViewListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onTimeOver() {
                // Time-over is reported before close, and skip below follows the same order.
                callbackSplashTimeOver(splashParam, splashListener);
                callbackSplashClose(splashParam, splashListener);
            }

            @Override
            public void onSkip() {
                callbackSplashSkip(splashParam, splashListener);
                callbackSplashClose(splashParam, splashListener);
            }

            @Override
            public void onAdFail(int code, String message) {
                callbackRenderFail(splashParam, splashListener, code, message);
            }
        });
    }

    @Override
    public void pause() {
        if (splashView != null) {
            splashView.pause();
        }
    }

    @Override
    public void resume() {
        if (splashView != null) {
            splashView.resume();
        }
    }

    @Override
    public void destroy() {
        // Nulling expressView makes isLoaded false. The loader is destroyed and nulled, so a late
        // render success does not place the view, while splashView is destroyed but keeps its
        // reference.
        expressView = null;
        if (splashView != null) {
            splashView.destroy();
        }
        if (expressLoader != null) {
            expressLoader.destroy();
            expressLoader = null;
        }
    }
}
