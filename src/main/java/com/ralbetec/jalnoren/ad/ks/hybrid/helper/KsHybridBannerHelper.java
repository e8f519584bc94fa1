/*
 * Turns a native ad into a banner. load converts the banner parameters to native parameters, loads
 * them through a KsNativeHelper and keeps the first AdNativeBean returned. Loader events become
 * banner callbacks on the stored listener. The ad is rendered right after load when the parameters
 * ask for it, or later through show; both paths use showNative, which needs the loader and
 * nativeParam that load sets. destroy clears the bean and the loader, so isLoaded stays false
 * until the next load.
 */
package com.ralbetec.jalnoren.ad.ks.hybrid.helper;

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
import com.ralbetec.jalnoren.ad.ks.impl.KsNativeHelper;

import java.util.List;

/**
 * Banner策略类：通过模板化NativeView将BannerView实现。
 *
 * 代理：KsNativeHelper<br>
 *
 */
public class KsHybridBannerHelper extends BaseBannerHelper {
    /**
     * Created anew by each load that passes the ad unit check and set to null by destroy.
     */
    private KsNativeHelper loader;
    private IAdListener.BannerListener listener;
    private AdParam.Banner bannerParam;
    private AdParam.Native nativeParam;
    /**
     * First bean of the latest non-empty load; show renders it and isLoaded checks it.
     */
    private AdNativeBean nativeBean;


    public KsHybridBannerHelper(Context context) {
        super(context);
    }

    @Override
    public boolean isLoaded() {
        // The bean is only set by a non-empty onLoad, and the loader is needed to render it.
        return loader != null && nativeBean != null;
    }

    @Override
    public boolean show(Activity activity, final ViewGroup container) {
        // Returns false without rendering when the activity or container is missing or nothing is
        // loaded. A true result only means rendering has started; show, click and close come later
        // through showNative's listener.
        if(activity == null || container == null){
            return false;
        }
        if(!isLoaded()){
            return false;
        }
        showNative(container, nativeBean);
        return true;
    }

    @Override
    public void destroy() {
        // With the loader null, the loader != null check in onLoad skips the automatic show if
        // onLoad still arrives after destroy.
        nativeBean = null;
        if(loader != null){
            loader.destroy();
        }
        loader = null;
    }

    @Override
    public void load(Context context, final AdParam.Banner param, final IAdListener.BannerListener listener) {
        super.load(param);
        String adUnitId = param.getAdUnitId();
        ViewGroup container = param.getContainer();
        // Stored before any early return, so failure callbacks and the view listener in showNative
        // reach this caller.
        this.listener = listener;
        this.bannerParam = param;
        
        // Banner至少需要AdUnitId才能加载原生广告
        if(adUnitId == null){
            // Reported through callbackRequestFail with the message from CoreErrorCode; no loader
            // is created, so isLoaded stays false.
            int errorCode = 50001;
            callbackRequestFail(param, listener, errorCode, CoreErrorCode.getErrorMessage(errorCode));
            return;
        }
        
        loader = new KsNativeHelper(context);
        // 将BannerParam转换为Native用以加载
        nativeParam = AdParam.convertBannerToNative(param);
        loader.loadNative(context, nativeParam, new IAdListener.NativeListener() {
            @Override
            public void onRequest(AdProviderType adType) {
                callbackRequest(param, listener);
            }

            @Override
            public void onLoad(AdProviderType adType, List<AdNativeBean> nativeBeanList) {
                // Only the first bean is used. A null or empty list is reported as a request
                // failure with code 50005, not as a load.
                if (nativeBeanList != null && nativeBeanList.size() != 0) {
                    nativeBean = nativeBeanList.get(0);
                    callbackBannerLoad(param, listener, nativeBean);
                    // Uses the container read from param when load was called, not one passed to
                    // show.
                    if (param.isShowAfterLoaded() && loader != null) {
                        // 加载完成后立即显示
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

            // The loader's onFail, onShow, onClick and onClose are ignored; banner show, click and
            // close come from the view listener in showNative instead.
            @Override
            public void onFail(AdProviderType adType, int errorCode, String errorMsg) {

            }

            @Override
            public void onFailAll(int errorCode, String errorMsg) {
                // Sent straight to the listener after a null check, without a base-class callback
                // helper.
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
        // Precondition: load has set loader and nativeParam. View events are mapped to banner
        // callbacks using the bannerParam and listener fields, which hold the latest load's
        // values.
        loader.showNativeForHybrid(nativeParam, container, nativeBean, new IBaseNativeViewListener() {
            @Override
            public void onAdShow() {
                callbackBannerShow(bannerParam, listener);
            }

            @Override
            public void onAdClick() {
                callbackBannerClick(bannerParam, listener);
            }

            @Override
            public void onAdClose() {
                callbackBannerClose(bannerParam, listener);
            }

            @Override
            public void onAdFail(int errorCode, String errorMsg) {
                // A failure while rendering the view is reported as a render failure, separate
                // from request failures during load.
                callbackRenderFail(bannerParam, listener, errorCode, errorMsg);
            }
        });
    }
}
