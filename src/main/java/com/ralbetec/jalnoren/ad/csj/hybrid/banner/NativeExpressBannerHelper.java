/*
 * Loads a template-rendered native ad through CsjNativeExpressLoader and presents it as a banner.
 * After load, onLoad keeps the returned TTNativeExpressAd and asks the loader to render it into
 * the container. onRenderSuccess then reports the banner load and, if the parameters ask for it,
 * places the rendered view at once. show places it later in a caller-given container. Click, show
 * and close come straight from the loader listener, and destroy clears the ad and the loader.
 */
package com.ralbetec.jalnoren.ad.csj.hybrid.banner;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.csj.helper.CsjNativeExpressLoader;

/**
 * 信息流模板化xbanner 穿山甲Helper
 */
public class NativeExpressBannerHelper extends BaseBannerHelper {

    private CsjNativeExpressLoader nativeExpressLoader;
    private TTNativeExpressAd expressAd;
    private AdParam.NativeExpress expressParam;

    public NativeExpressBannerHelper(Context context) {
        super(context);
    }

    @Override
    public void load(final Context context, final AdParam.Banner param, final IAdListener.BannerListener listener) {
        super.load(param);
        final String adUnitId = param.getAdUnitId();
        final ViewGroup container = param.getContainer();

        if (adUnitId == null) {
            callbackRequestFail(param, listener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }

        //原生模板广告的请求
        nativeExpressLoader = new CsjNativeExpressLoader(context);
        // Converts the banner parameters to the template-ad form the loader expects.
        expressParam = AdParam.convertBaseToNativeExpress(param);
        nativeExpressLoader.loadNativeExpress(context, expressParam, new IAdListener.NativeExpressListener() {



            @Override
            public void onRequest(AdProviderType adProviderType) {
                callbackRequest(param, listener);
            }

            @Override
            public void onLoad(AdProviderType adProviderType, Object providerObject) {
                if (providerObject == null) {
                    callbackRequestFail(param, listener, 50005, CoreErrorCode.getErrorMessage(50005));
                    return;
                }

                // The loader's object is cast directly, so any other type would throw a
                // ClassCastException here.
                expressAd = (TTNativeExpressAd) providerObject;

                // Skipped if destroy ran before the load callback, leaving the ad stored but not
                // rendered.
                if (nativeExpressLoader != null) {
                    //广告渲染，渲染结果通过 onRenderSuccess / onRenderFail 回调
                    nativeExpressLoader.renderNativeExpress(container);
                }
            }

            @Override
            public void onFail(AdProviderType adProviderType, int errorCode, String errorMsg) {
                //单个渠道失败不做处理
            }

            @Override
            public void onRenderSuccess(AdProviderType adProviderType, Object providerObject) {
                // The banner load is reported only after rendering succeeds, not when the ad
                // object first arrives.
                callbackBannerLoad(param, listener);

                if (param.isShowAfterLoaded()) {
                    if (nativeExpressLoader != null) {
                        //渲染完后做展示
                        if (expressAd.getExpressAdView() != null) {
                            attachExpressAd(container, expressAd);
                        }
                    }
                }

            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, int errorCode, String errorMsg) {
                callbackRenderFail(param, listener, errorCode, errorMsg);
            }

            @Override
            public void onFailAll(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFailAll(errorCode, errorMsg);
                }
            }

            @Override
            public void onRequestFail(AdProviderType providerType, int errorCode, String errorMsg) {
                callbackRequestFail(param, listener, errorCode, errorMsg);
            }

            @Override
            public void onClick(AdProviderType adProviderType, Object o) {
                callbackBannerClick(param, listener);
            }

            @Override
            public void onShow(AdProviderType adProviderType, Object o) {
                callbackBannerShow(param, listener);
            }

            @Override
            public void onClose(AdProviderType adProviderType, Object o) {
                callbackBannerClose(param, listener);
            }

        });
    }

    @Override
    public boolean isLoaded() {
        // Requires the rendered view as well as the ad, so a stored but unrendered ad does not
        // count as loaded.
        return nativeExpressLoader != null && expressAd != null && expressAd.getExpressAdView() != null;
    }

    @Override
    public boolean show(Activity activity, ViewGroup parentView) {
        if (activity == null || parentView == null) {
            return false;
        }

        if (!isLoaded()) {
            return false;
        }

        attachExpressAd(parentView, expressAd);
        return true;
    }

    @Override
    public void destroy() {
        // Only the ad and loader are cleared; the listener captured in load keeps its references.
        expressAd = null;

        if (nativeExpressLoader != null) {
            nativeExpressLoader.destroy();
            nativeExpressLoader = null;
        }
    }

    /**
     * 添加adview
     */
    private void attachExpressAd(ViewGroup adContainer, TTNativeExpressAd expressAd) {
        // An Android view can have only one parent, and addView throws IllegalStateException
        // otherwise, so the ad view is first detached from any earlier container.
        if (expressAd.getExpressAdView() != null && expressAd.getExpressAdView().getParent() != null) {
            ViewGroup parent = (ViewGroup) expressAd.getExpressAdView().getParent();
            parent.removeView(expressAd.getExpressAdView());
        }

        // Clears the target so the banner replaces, rather than stacks on, whatever the container
        // held.
        adContainer.removeAllViews();

        // Each known container type gets wrap-content layout params centred in it. RelativeLayout
        // is checked first, then FrameLayout, which also catches its subclasses. In a vertical
        // LinearLayout, gravity CENTER only centres horizontally.
        if (adContainer instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            adContainer.addView(expressAd.getExpressAdView(), params);
        } else if (adContainer instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            adContainer.addView(expressAd.getExpressAdView(), params);
        } else if (adContainer instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            adContainer.addView(expressAd.getExpressAdView(), params);
        } else {
            // Other container types get the default layout params that addView creates.
            adContainer.addView(expressAd.getExpressAdView());
        }

    }
}
