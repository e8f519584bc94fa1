/*
 * Serves a banner slot with a native ad. load checks the unit id, converts the banner parameters
 * to native parameters and requests ads through GdtNativeAdLoader. It keeps the first returned ad
 * and reports the load, and renders it at once into the parameter's container when show-after-load
 * is set. show renders the kept ad into a caller-supplied container later. Both paths go through
 * showNative2, which reads the fields set in load, so load must run first; destroy releases the
 * loader and makes isLoaded false.
 */
package com.ralbetec.jalnoren.ad.gdt.hybrid.helper;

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
import com.ralbetec.jalnoren.ad.gdt.helper.GdtNativeAdLoader;

import java.util.List;

/**
 * 广点通横幅广告组装类
 *
 */
public class GdtBannerHelper extends BaseBannerHelper {
    public GdtBannerHelper(Context context) {
        super(context);
    }

    /**
     * Together with adBean this decides isLoaded; load creates it, and destroy releases it and
     * sets it back to null.
     */
    private GdtNativeAdLoader nativeLoader;
    private IAdListener.BannerListener bannerListener;
    private AdNativeBean adBean;
    /**
     * Converted once per load and reused by every showNative2 call, so a later show renders with
     * the same settings as the auto-show.
     */
    private AdParam.Native nativeParam;
    private AdParam.Banner bannerParam;

    @Override
    public boolean isLoaded() {
        return nativeLoader != null && adBean != null;
    }

    @Override
    public void load(Context context, AdParam.Banner adParam, IAdListener.BannerListener listener) {
        super.load(adParam);

        String adUnitId = adParam.getAdUnitId();
        final ViewGroup container = adParam.getContainer();
        this.bannerListener = listener;
        this.bannerParam = adParam;

        // A missing unit id fails with code 50001 before any loader is created or request is sent.
        if (adUnitId == null) {
            callbackRequestFail(adParam, listener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }

        nativeLoader = new GdtNativeAdLoader(context);
        nativeParam = AdParam.convertBannerToNative(bannerParam);

        nativeLoader.loadNative(context, nativeParam, new IAdListener.NativeListener() {
            @Override
            public void onRequest(AdProviderType providerType) {
                callbackRequest(adParam, listener);
            }

            @Override
            public void onShow(AdProviderType providerType) {
            }

            @Override
            public void onLoad(AdProviderType providerType, List<AdNativeBean> adList) {
                // A null or empty result counts as a request failure with code 50005, not as a
                // load.
                if (adList == null || adList.size() == 0) {
                    callbackRequestFail(adParam, listener, 50005, CoreErrorCode.getErrorMessage(50005));
                } else {
                    // Only the first ad is kept; any others in the list are ignored.
                    adBean = adList.get(0);

                    // The load is reported before the optional auto-show, so the listener sees
                    // load first and the show event later from the view listener.
                    callbackBannerLoad(adParam, listener, adBean);
                    // The null check skips rendering when destroy has already cleared the loader
                    // while the request was pending.
                    if (adParam.isShowAfterLoaded() && nativeLoader != null) {
                        showNative2(container, adBean);
                    }
                }
            }

            @Override
            public void onRenderFail(AdProviderType providerType, int code, String message) {
                callbackRenderFail(adParam, listener, code, message);
            }

            @Override
            public void onClick(AdProviderType providerType) {
            }

            @Override
            public void onClose(AdProviderType providerType) {
            }

            @Override
            public void onFail(AdProviderType providerType, int code, String message) {
            }

            @Override
            public void onRequestFail(AdProviderType providerType, int code, String message) {

                callbackRequestFail(adParam, listener, code, message);
            }

            @Override
            public void onFailAll(int code, String message) {
                // onFailAll goes straight to the listener instead of through a base-class helper,
                // so the null check is done here.
                if (null != listener) {
                    listener.onFailAll(code, message);
                }
            }

        });
    }

    @Override
    public boolean show(Activity activity, ViewGroup container) {
        // Returns false without rendering when either argument is null or nothing is loaded; the
        // activity is not used otherwise.
        if (null == activity || null == container) {
            return false;
        }
        if (!isLoaded()) {
            return false;
        }
        showNative2(container, adBean);
        return true;
    }


    /**
     * The view events are mapped to banner callbacks using the bannerParam and bannerListener
     * fields rather than arguments, which relies on load having set them.
     */
    private void showNative2(ViewGroup container, AdNativeBean adBean) {
        nativeLoader.showNativeForHybrid(nativeParam, container, adBean, new IBaseNativeViewListener() {
            @Override
            public void onAdShow() {
                callbackBannerShow(bannerParam, bannerListener);
            }

            @Override
            public void onAdClick() {
                callbackBannerClick(bannerParam, bannerListener);
            }

            @Override
            public void onAdClose() {
                callbackBannerClose(bannerParam, bannerListener);
            }

            @Override
            public void onAdFail(int code, String message) {
                callbackRenderFail(bannerParam, bannerListener, code, message);

            }
        });

    }

    @Override
    public void destroy() {
        // Clearing adBean makes isLoaded false at once; the loader is destroyed and then set to
        // null, so a late onLoad skips the auto-show.
        adBean = null;
        if (nativeLoader != null) {
            nativeLoader.destroy();
        }
        nativeLoader = null;
    }
}
