/*
 * Loads and shows a single splash ad through one shared instance, keeping the ad, its parameters
 * and the caller's action listener in fields between calls. load must run first: it builds the ad
 * against the current activity, sets its size, skip view and render view, and installs a listener
 * before starting the request. That listener reports the load result to the polling listener given
 * to load, and forwards skip, click and close to the action listener that show stores later. The
 * pause, resume and destroy methods pass through to the ad only once load has created it.
 */
package com.jalnoren.plugin.adbase;

import android.app.Activity;
import android.view.ViewGroup;

import com.jalnoren.ad.BBADSplashActionListener;
import com.jalnoren.ad.IADPollingRequestListener;
import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.bean.MaterialInfoBean;
import com.jalnoren.plugin.adbase.splash.BBSplashSkipView;
import com.jalnoren.plugin.adbase.splash.render.SplashNativeRenderView;
import com.jalnoren.utils.BBLogUtil;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.api.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BSplash;
import com.ralbetec.jalnoren.ad.strategy.api.BSplashListener;

import java.util.List;

public class SplashHelper {

    public static final String TAG = "「"+"开屏"+"」";

    private BSplash mSplash;
    private AdParam.Splash param;
    private BBADSplashActionListener mBBADSplashActionListener;

    private static class SingletonHolder {
        private static SplashHelper instance = new SplashHelper();
    }

    public static SplashHelper getInstance() {
        return SplashHelper.SingletonHolder.instance;
    }

    public void addLog(String str) {
        BBLogUtil.ad(TAG + ", " + str);
    }

    /**
     * False until load has created the ad and the ad itself reports that it is loaded.
     */
    public boolean isLoaded() {
        return null != mSplash && mSplash.isLoaded();
    }

    public void load(List<AdConfigItemBean> configBeanList, final IADPollingRequestListener iADPollingRequestListener) {
        Activity activity = App.get().curActivity;
        // Without a current activity no ad is created, and the polling listener gets neither
        // onSucceed nor onFail.
        if (null==activity){
            return;
        }
        final AdPlacement adPlacement = AdDataHelper.getInstance().convertAdConfigItemBeanToAdPlacement("Splash", configBeanList,1);
        mSplash = new BSplash(activity);
        param = new AdParam.Splash();
        // Size follows orientation: vertical gives width 1080 and height 1920, otherwise the
        // values swap to 1920 by 1080.
        int width = App.get().isScreenVertical ? 1080 : 1920;
        int height = App.get().isScreenVertical ? 1920 : 1080;
        param.setHeight(height);
        param.setWidth(width);
        param.setTimeOut(5000);
        final SplashNativeRenderView baseNativeView = new SplashNativeRenderView();
        param.setDefaultBaseNativeView(baseNativeView);
        param.setSplashSkipView(new BBSplashSkipView());
        param.setCustomSkipView(true);
        mSplash.setParam(param);
        mSplash.setPlacementId("Splash");
        mSplash.setAdPlacement(adPlacement);
        mSplash.setListener(new BSplashListener() {
            // Set in onLoad and read by onShow and onClick, so exposure and click reports are
            // skipped while it is still null.
            MaterialInfoBean mMaterialInfoBean = null;

            @Override
            public void onLoad(BAdInfo bAdInfo) {
                addLog("onLoad");
                mMaterialInfoBean = AdDataHelper.getMaterialInfoBean(bAdInfo);
                if (mMaterialInfoBean != null) {
                    BBLogUtil.ad("MaterialInfoBean:" + new Gson().toJson(mMaterialInfoBean));
                }
                // Looks up the config by the ad unit that actually filled, so the render view gets
                // that unit's settings instead of the first entry in the list.
                if(null!=baseNativeView&&bAdInfo!=null&&bAdInfo.getAdUnit()!=null){
                    AdConfigItemBean adConfigItemBean =AdDataHelper.getInstance().getAdConfigItemBeanByAdUnit(bAdInfo.getAdUnit());
                    if(null!=adConfigItemBean){
                        baseNativeView.setAdConfigItemBean(adConfigItemBean);
                    }
                }
                if(null!=iADPollingRequestListener){
                    iADPollingRequestListener.onSucceed();
                }
            }

            @Override
            public void onTimeOver() {
                addLog("onTimeOver");
            }

            @Override
            public void onFail(AdError adError) {
                addLog("onFail");
                if(null!=iADPollingRequestListener){
                    iADPollingRequestListener.onFail();
                }
            }

            @Override
            public void onShow() {
                addLog("onShow");
                if (null != mMaterialInfoBean) {
                    mMaterialInfoBean.sendExposure();
                }
            }

            @Override
            public void onSkip() {
                addLog("onSkip");
                // The action listener is read from the outer field when the event fires, so it is
                // whatever show last stored, and null if show has not run yet.
                if(null!=mBBADSplashActionListener){
                    mBBADSplashActionListener.onADPass();
                }
            }

            @Override
            public void onClick() {
                addLog("onClick");
                if (null != mMaterialInfoBean) {
                    mMaterialInfoBean.sendClick();
                }
                if(null!=mBBADSplashActionListener){
                    mBBADSplashActionListener.onADClick();
                }
            }

            @Override
            public void onClose() {
                addLog("onClose");
                if(null!=mBBADSplashActionListener){
                    mBBADSplashActionListener.onADDismiss();
                }
            }
        });
        mSplash.load();
    }

    public void onDestroy(Activity activity) {
        if (null != mSplash) {
            mSplash.destroy(activity);
        }
    }

    public void onPause(Activity activity) {
        if (null != mSplash) {
            mSplash.pause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (null != mSplash) {
            mSplash.resume(activity);
        }
    }

    public void show(ViewGroup vg, BBADSplashActionListener mBBADSplashActionListener) {
        addLog("调用show开始");
        // Stored before the activity check, so the listener is replaced even when the ad cannot be
        // shown.
        this.mBBADSplashActionListener = mBBADSplashActionListener;
        Activity activity = App.get().getCurAct();
        if(null==activity){
            addLog("activity 为空");
        }
        if (null != mSplash && null != activity) {
            addLog("调用 sdk 里的show");
            mSplash.show(activity, vg);
        }
    }
}
