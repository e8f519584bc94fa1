/*
 * Serves a banner slot by loading a native ad through BaiduNativeHelper and rendering it with the
 * hybrid native view. load converts the banner parameters to native ones, keeps the first returned
 * AdNativeBean, reports load and, when show-after-loaded is set, renders it at once; otherwise
 * show renders the stored bean later into the given container. Request and load outcomes come from
 * the native load listener, while show, click, close and render failure come from the view
 * listener in showNativeBanner, which reads the params and listener stored by load. destroy drops
 * both loader and bean, so isLoaded turns false.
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
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;

import java.util.List;

public class BaiduHybridBannerHelper extends BaseBannerHelper {

    /**
     * 还是选择用原生方式，而不是用横幅的
     */
    private BaiduNativeHelper nativeLoader;
    private AdNativeBean nativeBean;
    private AdParam.Banner bannerParam;
    private AdParam.Native nativeParam;
    private IAdListener.BannerListener bannerListener;

    public BaiduHybridBannerHelper(Context context) {
        super(context);
    }

    @Override
    public boolean isLoaded() {
        // Both are needed because a bean cannot be rendered without its loader, so destroy
        // clearing the loader is enough to make this false.
        return nativeLoader != null && nativeBean != null;
    }

    @Override
    public void destroy() {
        nativeBean = null;
        if (nativeLoader != null) {
            nativeLoader.destroy();
        }
        nativeLoader = null;
    }

    @Override
    public void load(Context context, AdParam.Banner param, IAdListener.BannerListener listener) {
        super.load(param);
        final String adUnitId = param.getAdUnitId();
        final ViewGroup container = param.getContainer();
        // Kept in fields because the render listener built in showNativeBanner reads these rather
        // than the load arguments, including when it is reached from a later show call.
        bannerListener = listener;
        bannerParam = param;

        // Only null is rejected here; an empty string goes on to the request, and because no
        // loader is created on this path, a loader from an earlier load stays in place.
        if (adUnitId == null) {
            callbackRequestFail(param, listener, 50001,
                    CoreErrorCode.getErrorMessage(50001));
            return;
        }

        nativeLoader = new BaiduNativeHelper(context);
        // Stored because showNativeBanner passes the same native parameters to
        // showNativeForHybrid.
        nativeParam = AdParam.convertBannerToNative(param);
        nativeLoader.loadNative(context, nativeParam, new IAdListener.NativeListener() {
            @Override
            public void onRequest(AdProviderType provider) {
                callbackRequest(param, listener);
            }

            @Override
            public void onLoad(AdProviderType provider,
                               List<AdNativeBean> adNativeBeans) {
                // A response with no ads is reported as request failure 50005 instead of a load,
                // and no bean is stored.
                if (adNativeBeans == null || adNativeBeans.size() == 0) {
                    callbackRequestFail(param, listener, 50005,
                            CoreErrorCode.getErrorMessage(50005));
                    return;
                }
                // Only the first ad is kept; any others in the list are ignored.
                nativeBean = adNativeBeans.get(0);

                callbackBannerLoad(param, listener, nativeBean);

                // A null loader means destroy ran while the request was pending, so the ad is
                // reported loaded but not rendered.
                if (!param.isShowAfterLoaded() || nativeLoader == null) {
                    return;
                }

                showNativeBanner(container, nativeBean);
            }

            // Left empty because show, click and close are reported from the view listener in
            // showNativeBanner instead.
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
        // The activity is only null-checked; rendering uses the container passed here rather than
        // the one in the load parameters.
        if (activity == null || container == null) {
            return false;
        }
        if (!isLoaded()) {
            return false;
        }
        showNativeBanner(container, nativeBean);
        return true;
    }

    private void showNativeBanner(ViewGroup container, AdNativeBean adNativeBean) {
        nativeLoader.showNativeForHybrid(nativeParam, container, adNativeBean, new IBaseNativeViewListener() {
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


}
