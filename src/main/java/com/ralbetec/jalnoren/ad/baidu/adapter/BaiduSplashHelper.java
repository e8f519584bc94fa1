/*
 * Loads and shows Baidu splash ads. load checks the ad unit id, and also the container when
 * show-after-load is requested. It then reports the request, destroys any previous SplashAd and
 * starts a new load. onADLoaded marks the ad ready and can show it right away. Both that path and
 * show() go through showSplashIn, which clears the container, shows the ad, adds a skip view and
 * clears adReady, so each loaded ad is shown at most once. splashParam and splashListener keep the
 * latest load's arguments for use by the listener and the skip view.
 */
package com.ralbetec.jalnoren.ad.baidu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseOrginSplashHelper;

public class BaiduSplashHelper extends BaseOrginSplashHelper {
    private SplashAd splashAd;

    private AdParam.Splash splashParam;
    private IAdListener.SplashListener splashListener;

    /**
     * adReady is true only between onADLoaded and the first showSplashIn call.
     */
    private boolean adReady;
    /**
     * When true, the SDK dismissal is not forwarded as a close callback; it starts false.
     */
    private boolean skipCloseCallback = false; // 是否跳过关闭的回调

    public BaiduSplashHelper(Context context) {
        super(context);
    }

    private void releaseSplashAd(){

        if(splashAd != null){
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public void destroy(){
        super.destroy();

        releaseSplashAd();

    }
    @Override
    public boolean isLoaded(){
        // Both conditions are needed: the object exists as soon as load starts, but adReady is set
        // only by onADLoaded.
        return splashAd != null && adReady;
    }


    @Override
    public void load(final Context context, final AdParam.Splash adParam, final IAdListener.SplashListener listener) {
        super.load(adParam);

        splashParam = adParam;
        splashListener = listener;
        // Reset so that an ad from an earlier load cannot count as ready.
        adReady = false;

        final String splashId = adParam.getAdUnitId();

        final ViewGroup container = adParam.getContainer();

        // With auto-show, a missing id or container fails with 50000. Without it, only the id is
        // needed, and a missing id fails with 50001.
        if (adParam.isShowAfterLoaded()) {
            //如果设置了加载后立即展示，要求广告位id和container必填
            if (splashId == null || container == null) {
                callbackRequestFail(adParam, listener, 50000, CoreErrorCode.getErrorMessage(50000));
                return;
            }
        } else {
            if (splashId == null) {
                callbackRequestFail(adParam, listener, 50001, CoreErrorCode.getErrorMessage(50001));
                return;
            }
        }

        //callback request
        callbackRequest(adParam, listener);

        // The previous SplashAd is destroyed only after validation passes, so a rejected load
        // keeps the old instance.
        releaseSplashAd();

        SplashInteractionListener splashInteractionListener = new SplashInteractionListener() {

            @Override
            public void onAdPresent() {
                callbackSplashShow(splashParam, splashListener);
            }

            @Override
            public void onAdDismissed() {

                if(!skipCloseCallback){
                    // The close callback is skipped while skipCloseCallback is true.
                    callbackSplashClose(adParam, listener);
                }
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onAdClick() {
                callbackSplashClick(adParam, listener);
            }

            @Override
            public void onAdFailed(String s) {
                // The SDK gives only a message, so Integer.MIN_VALUE is used as the code.
                callbackRequestFail(splashParam, splashListener, Integer.MIN_VALUE, s);
            }

            @Override
            public void onADLoaded() {

                callbackSplashLoad(adParam, listener);
                // adReady is set after the load callback returns. Auto-show then uses the
                // container that load has already checked is non-null.
                adReady = true;
                //立即展示
                if (adParam.isShowAfterLoaded()) {
                    showSplashIn(container);
                }
            }
        };

        splashAd = new SplashAd(context, splashId, splashInteractionListener);
        if(!TextUtils.isEmpty(adParam.getAppId())){
            splashAd.setAppSid(adParam.getAppId());
        }
        // Loading is asynchronous, and readiness is signalled through onADLoaded.
        splashAd.load();
    }

    @Override
    public boolean show(Activity activity, final ViewGroup viewGroup) {
        // A null activity or container returns false before readiness is checked; the activity is
        // not used otherwise.
        if (activity == null || viewGroup == null) {
            return false;
        }

        if (!isLoaded()) {
            return false;
        }

        showSplashIn(viewGroup);
        return true;
    }

    private void showSplashIn(ViewGroup viewGroup) {

        // Any existing children are removed, so the splash view is the only content before the
        // skip view is added.
        viewGroup.removeAllViews();
        splashAd.show(viewGroup);
        // The skip view uses the param and listener stored by the most recent load.
        addSkipView(viewGroup,splashParam,splashListener);
        adReady = false;//只能展示一次，展示完成之后，就将adReady置为false
    }
}
