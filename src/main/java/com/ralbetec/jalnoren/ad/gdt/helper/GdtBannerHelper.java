/*
 * Loads and shows a GDT UnifiedBannerView, forwarding its receive, exposure, close and click
 * events to the base helper's banner callbacks. Each load destroys the previous view, clears the
 * received flag, checks the slot id and container, and creates a new view, which requires an
 * Activity. With show-after-load the view is added to the parameter container right after the
 * request starts. Otherwise show attaches it once onADReceive has set the flag.
 */
package com.ralbetec.jalnoren.ad.gdt.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.ExtraConfig;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;

/**
 * 广点通banner广告加载和显示帮助类
 */
public class GdtBannerHelper extends BaseBannerHelper {
    /**
     * Assigned only when load is given an Activity; destroyed and nulled by releaseBanner.
     */
    private UnifiedBannerView bannerView;
    private AdParam.Banner bannerParam;
    /**
     * Set by onADReceive and cleared at the start of each load, so a view whose request has not
     * yet succeeded is not reported as loaded.
     */
    private boolean adReceived;

    public GdtBannerHelper(Context activity) {
        super(activity);
    }

    /**
     * 销毁banner广告
     */
    private void releaseBanner() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * Empties the container so the banner is its only child. It also detaches the view from any
     * earlier parent, because Android refuses to add a view that already has one. The activity and
     * param arguments are not read.
     */
    private void attachBanner(Context activity, AdParam.Banner param, ViewGroup container) {
        container.removeAllViews();
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        container.addView(bannerView);
    }

    @Override
    public void destroy() {
        releaseBanner();
    }

    @Override
    public boolean isLoaded() {
        return bannerView != null && adReceived;
    }

    @Override
    public void load(Context activity, AdParam.Banner bannerParam, IAdListener.BannerListener listener) {
        super.load(bannerParam);
        // Dropping the old view before the new request keeps a second load from leaving the first
        // banner alive.
        releaseBanner();
        adReceived = false;
        String slotId = bannerParam.getAdUnitId();
        ViewGroup container = bannerParam.getContainer();
        this.bannerParam = bannerParam;

        if (bannerParam.isShowAfterLoaded()) {
            if (slotId == null || container == null) {
                callbackRequestFail(bannerParam, listener, 50000, CoreErrorCode.getErrorMessage(50000));
                return;
            }
        } else {
            if (slotId == null) {
                callbackRequestFail(bannerParam, listener, 50001, CoreErrorCode.getErrorMessage(50001));
                return;
            }
        }
        callbackRequest(bannerParam, listener);

        // A non-Activity context fails with 50007, after the request callback has already been
        // sent.
        if (activity instanceof Activity) {
            bannerView = new UnifiedBannerView(((Activity) activity), slotId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    callbackRequestFail(bannerParam, listener, adError.getErrorCode(), adError.getErrorMsg());
                }

                @Override
                public void onADReceive() {
                    adReceived = true;
                    callbackBannerLoad(bannerParam, listener);
                }

                @Override
                public void onADExposure() {
                    callbackBannerShow(bannerParam, listener);
                }

                @Override
                public void onADClosed() {
                    callbackBannerClose(bannerParam, listener);

                    // After the normal close callback, an optional global hook from
                    // ExtraConfig.Gdt also runs.
                    Runnable bannerCloseCallback = ExtraConfig.Gdt.bannerCloseCallback;
                    if (bannerCloseCallback != null) {
                        bannerCloseCallback.run();
                    }
                }

                @Override
                public void onADClicked() {
                    callbackBannerClick(bannerParam, listener);
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpenOverlay() {

                }

                @Override
                public void onADCloseOverlay() {

                }
            });

            bannerView.setRefresh(0);
            bannerView.loadAD();

            // The view is attached right after loadAD and before the ad is received, so the
            // container holds the view while it is still loading.
            if (bannerParam.isShowAfterLoaded()) {
                attachBanner(activity, bannerParam, container);
            }
        } else {
            callbackRequestFail(bannerParam, listener, 50007, CoreErrorCode.getErrorMessage(50007));
        }
    }

    @Override
    public boolean show(Activity activity, ViewGroup container) {
        if (activity == null || container == null) {
            return false;
        }
        // Relies on bannerParam from the last load, which is always set whenever isLoaded is true.
        if (!isLoaded()) {
            return false;
        }

        attachBanner(activity, bannerParam, container);
        return true;
    }
}
