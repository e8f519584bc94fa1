/*
 * Connects the Baidu banner AdView to the shared BaseBannerHelper callbacks. load checks the
 * parameters, replaces any earlier AdView and builds a new one. It forwards the view's ready,
 * show, click, failure and close events to the stored listener, and adds the view to the caller's
 * container with layout params sized from the requested width. The banner is displayed by load
 * itself, while isLoaded and show only report error 50003 and return false. The AdView, parameter
 * and listener fields are the state shared by load, destroy and those two methods.
 */
package com.ralbetec.jalnoren.ad.baidu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.AdSize;
import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.ScreenUtil;

import org.json.JSONObject;

public class BannerAdHelper extends BaseBannerHelper {

    /**
     * The AdView attached by the latest load; null before the first load and after destroyAdView.
     */
    private AdView adView;
    /**
     * Kept from the last load so isLoaded and show can report through the same listener.
     */
    private AdParam.Banner bannerParam;
    private IAdListener.BannerListener bannerListener;

    public BannerAdHelper(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        destroyAdView();
    }

    @Override
    public boolean isLoaded() {
        // Returns false with no callback if load was never called; otherwise the failure below is
        // reported every time.
        if (bannerParam == null) return false;
        callbackRequestFail(bannerParam, bannerListener, 50003, CoreErrorCode.getErrorMessage(50003));
        return false;
    }

    @Override
    public void load(Context context, AdParam.Banner bannerParam, IAdListener.BannerListener bannerListener) {
        // The base load runs first, then the earlier AdView is destroyed so each helper keeps at
        // most one alive.
        super.load(bannerParam);
        destroyAdView();
        final String adUnitId = bannerParam.getAdUnitId();
        final ViewGroup bannerContainer = bannerParam.getContainer();
        // Listener and param are stored before validation, so later isLoaded or show calls report
        // against this request even when it fails here.
        this.bannerListener = bannerListener;
        this.bannerParam = bannerParam;
        // A null unit id or container fails with 50000 before any request callback or view work.
        if (adUnitId == null || bannerContainer == null) {
            callbackRequestFail(bannerParam, bannerListener, 50000, CoreErrorCode.getErrorMessage(50000));
            return;
        }
        callbackRequest(bannerParam, bannerListener);
        // Clears the container so the new banner is not stacked over earlier views.
        bannerContainer.removeAllViews();
        adView = new AdView(context, AdSize.Banner, adUnitId);
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
                callbackBannerLoad(bannerParam, bannerListener);
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                callbackBannerShow(bannerParam, bannerListener);
            }

            @Override
            public void onAdSwitch() {

            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                callbackBannerClick(bannerParam, bannerListener);
            }

            @Override
            public void onAdFailed(String reason) {
                // The SDK supplies only a reason text, so Integer.MIN_VALUE is passed as the code.
                callbackRequestFail(bannerParam, bannerListener, Integer.MIN_VALUE, reason);
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                callbackBannerClose(bannerParam, bannerListener);
            }
        });
        ViewGroup.LayoutParams layoutParams = createLayoutParams(context,bannerParam,bannerContainer);
        // A null result means the container is not a RelativeLayout, FrameLayout or LinearLayout;
        // the view is then not added, and 50013 is reported with the container's class name
        // appended.
        if(layoutParams!=null){
            bannerContainer.addView(adView, layoutParams);
        }else{
            callbackRequestFail(bannerParam, bannerListener, 50013, CoreErrorCode.getErrorMessage(50013) + bannerContainer.getClass().getName());
        }

    }

    /**
     * Width is the requested special width converted from dp to px. Height is 3/20 of that in
     * integer arithmetic, so 1000 px gives 150 and 1001 px also gives 150, because the division
     * truncates before Math.round. Each supported container type pins the banner to the top-start
     * corner.
     */
    private ViewGroup.LayoutParams createLayoutParams(Context context , AdParam.Banner bannerParam , ViewGroup bannerContainer) {
        ViewGroup.LayoutParams layoutParams = null;
        int width = ScreenUtil.dip2px(context, bannerParam.getSpecialWidth());
        int height = Math.round(ScreenUtil.dip2px(context, bannerParam.getSpecialWidth()) * 3 / 20);
        if (bannerContainer instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.width = width;
            layoutParams.height = height;
        } else if (bannerContainer instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams)layoutParams).gravity = Gravity.START | Gravity.TOP;
            layoutParams.width = width;
            layoutParams.height = height;
        } else if (bannerContainer instanceof LinearLayout) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams)layoutParams).gravity = Gravity.START | Gravity.TOP;
            layoutParams.width = width;
            layoutParams.height = height;
        }
        return layoutParams;
    }

    @Override
    public boolean show(Activity activity, ViewGroup container) {
        // Null arguments or no prior load return false without a callback.
        if (activity == null || container == null || bannerParam==null) return false;
        callbackRequestFail(bannerParam, bannerListener, 50003, CoreErrorCode.getErrorMessage(50003));
        return false;
    }

    /**
     * Destroys the SDK view and clears the field, so a second call does nothing.
     */
    private void destroyAdView(){
        if(adView!=null){
            adView.destroy();
            adView = null;
        }
    }
}
