/*
 * Turns a native ad into a banner. load converts the banner parameters into native parameters,
 * requests ads through CsjNativeHelper and keeps the first bean from the result. It reports the
 * load to the banner listener and, if the parameters ask for it, attaches the ad right away;
 * otherwise show attaches it later to a caller-given container. Loader events are mapped onto the
 * base class banner callbacks, while click, show and close come from the view listener in
 * attachNativeAd. The fields are shared by load, show, attachNativeAd and destroy, so load must
 * come first and destroy clears them.
 */
package com.ralbetec.jalnoren.ad.csj.hybrid.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.csj.helper.CsjNativeHelper;

import java.util.List;

/**
 * 普通信息流模版化xbanner 穿山甲Helper
 *
 */
public class NativeBannerHelper extends BaseBannerHelper {

    /**
     * Kept from the last load so the view listener in attachNativeAd can report events against the
     * same banner request.
     */
    private AdParam.Banner bannerParam;
    private CsjNativeHelper nativeLoader;
    private AdNativeBean nativeBean;
    /**
     * Native form of the banner parameters; attachNativeAd passes it again when rendering, so it
     * must be set before any attach.
     */
    private AdParam.Native nativeParam;
    private IAdListener.BannerListener bannerListener;

    public NativeBannerHelper(Context context) {
        super(context);
    }


    @Override
    public void load(final Context context, final AdParam.Banner param, final IAdListener.BannerListener listener) {
        super.load(param);
        final String adUnitId = param.getAdUnitId();
        final ViewGroup container = param.getContainer();

        // Set before the ad unit check, so the view listener still sees these even when load
        // returns early.
        this.bannerListener = listener;
        this.bannerParam = param;

        if (adUnitId == null) {
            callbackRequestFail(param, listener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }

        nativeLoader = new CsjNativeHelper(context);
        nativeParam = AdParam.convertBannerToNative(param);
        nativeLoader.loadNative(context, nativeParam, new IAdListener.NativeListener() {

            @Override
            public void onRequest(AdProviderType providerType) {
                callbackRequest(param, listener);
            }

            @Override
            public void onLoad(AdProviderType providerType, List<AdNativeBean> adBeanList) {
                // An empty or null list is reported as a request failure, so the listener always
                // gets either a load or a failure here.
                if(adBeanList == null || adBeanList.size() == 0){
                    callbackRequestFail(param, listener, 50005, CoreErrorCode.getErrorMessage(50005));
                    return;
                }

                // Only the first bean is used; any others in the list are dropped.
                nativeBean = adBeanList.get(0);
                callbackBannerLoad(param, listener, nativeBean);

                // The loader check skips attaching when destroy ran before this callback arrived,
                // since attachNativeAd dereferences the loader.
                if (param.isShowAfterLoaded() && nativeLoader != null) {
                    attachNativeAd(container, nativeBean);
                }
            }

            // Per-provider failures are not passed on; only onFailAll reaches the listener.
            @Override
            public void onFail(AdProviderType providerType, int errorCode, String errorMsg) {

            }

            @Override
            public void onFailAll(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFailAll(errorCode, errorMsg);
                }
            }

            @Override
            public void onRenderFail(AdProviderType providerType, int errorCode, String errorMsg) {
                callbackRenderFail(param, listener, errorCode, errorMsg);
            }

            @Override
            public void onRequestFail(AdProviderType providerType, int errorCode, String errorMsg) {
                callbackRequestFail(param, listener, errorCode, errorMsg);
            }

            // Left empty because banner click, show and close are reported by the view listener in
            // attachNativeAd instead.
            @Override
            public void onClick(AdProviderType providerType) {

            }

            @Override
            public void onShow(AdProviderType providerType) {

            }

            @Override
            public void onClose(AdProviderType providerType) {

            }

        });
    }


    @Override
    public boolean isLoaded() {
        // True only between a successful onLoad and destroy.
        return nativeLoader != null && nativeBean != null;
    }

    @Override
    public boolean show(Activity activity, ViewGroup parentView) {
        // The activity is only null-checked; the ad goes into parentView, which may differ from
        // the container given at load.
        if (activity == null || parentView == null) {
            return false;
        }

        if (!isLoaded()) {
            return false;
        }

        attachNativeAd(parentView, nativeBean);

        return true;
    }

    @Override
    public void destroy() {
        nativeBean = null;

        if (nativeLoader != null) {
            nativeLoader.destroy();
            nativeLoader = null;
        }

        // After this, view events still arriving pass a null listener to the base callbacks.
        bannerListener = null;
    }

    /**
     * Precondition: nativeLoader is non-null, which load and show make sure of before calling.
     */
    private void attachNativeAd(ViewGroup adContainer, AdNativeBean nativeAd) {
        nativeLoader.showNativeForHybrid(nativeParam, adContainer, nativeAd,  new IBaseNativeViewListener() {
            @Override
            public void onAdClick() {
                callbackBannerClick(bannerParam, bannerListener);
            }

            @Override
            public void onAdShow() {
                callbackBannerShow(bannerParam, bannerListener);
            }

            @Override
            public void onAdFail(int error, String message) {
                callbackRenderFail(bannerParam, bannerListener, error, message);
            }

            @Override
            public void onAdClose() {
                callbackBannerClose(bannerParam, bannerListener);
            }
        });
    }

}
