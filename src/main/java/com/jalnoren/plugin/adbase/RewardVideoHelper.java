/*
 * Loads and plays one reward video at a time through a process-wide singleton. load builds a fresh
 * BRewardVideo for the current activity under the placement "RewardVideo", and show plays it once
 * it has loaded. The listener passed to show is told on close whether a reward was earned, using
 * the isAward flag that onReward sets and that show or auto-show resets.
 */
package com.jalnoren.plugin.adbase;

import android.app.Activity;

import com.jalnoren.ad.BBADRewordVideoActionListener;
import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.utils.BBLogUtil;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.api.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideo;
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideoListener;

import java.util.List;

public class RewardVideoHelper {

    public static final String TAG = "「激励视频」";
    /**
     * Replaced on every load, so isLoaded and isLoading report only the latest request and are
     * false before the first one.
     */
    private BRewardVideo mRewardVideo;

    //激励视频
    private BBADRewordVideoActionListener mBBADRewordVideoActionListener;
    /**
     * Reset to false before each play and set to true by onReward; onClose passes it to the
     * listener, so a close without a reward reports false.
     */
    private boolean isAward;


    private static class SingletonHolder {
        private static RewardVideoHelper instance = new RewardVideoHelper();
    }

    public static RewardVideoHelper getInstance() {
        return SingletonHolder.instance;
    }


    public void addLog(String message) {
        BBLogUtil.ad(TAG + ", " + message);
    }

    public boolean isLoaded() {
        return mRewardVideo != null && mRewardVideo.isLoaded();
    }

    public boolean isLoading() {
        return mRewardVideo != null && mRewardVideo.isLoading();
    }

    public void load(List<AdConfigItemBean> list, boolean showAfterLoad) {
        Activity activity = App.get().curActivity;
        // Without a current activity the load is dropped silently: no ad is created and no
        // callback fires.
        if (activity == null) {
            return;
        }
        AdPlacement adPlacemen = AdDataHelper.getInstance().convertAdConfigItemBeanToAdPlacement("RewardVideo", list, 4);
        mRewardVideo = new BRewardVideo(activity);
        AdParam.RewardVideo build = new AdParam.RewardVideo();
        mRewardVideo.setParam(build);
        mRewardVideo.setPlacementId("RewardVideo");
        mRewardVideo.setAdPlacement(adPlacemen);
        mRewardVideo.setListener(new BRewardVideoListener() {
            @Override
            public void onLoad(BAdInfo adInfo) {
                addLog("onLoad");
                // Auto-show plays the ad without setting the action listener, so on this path
                // onClose notifies the listener from the last show call, if there is one.
                if (showAfterLoad && App.get().curActivity != null) {
                    isAward = false;
                    mRewardVideo.show(App.get().curActivity);
                }
            }

            @Override
            public void onClick() {
                addLog("onClick");
            }

            @Override
            public void onClose() {
                addLog("onClose");
                if (mBBADRewordVideoActionListener != null) {
                    mBBADRewordVideoActionListener.onADDismiss(isAward);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward() {
                isAward = true;
            }

            @Override
            public void onShow() {
                addLog("onShow");
            }

            @Override
            public void onSkip() {
                addLog("onSkip");
            }

            @Override
            public void onFail(AdError adError) {
                // Failures are only logged; no listener is notified.
                addLog("onFail");
            }
        });
        mRewardVideo.load();
    }

    public void show(BBADRewordVideoActionListener variation) {
        // isAward is reset even when nothing is shown; when the ad is not loaded, the listener is
        // not stored and receives no callback.
        isAward = false;
        Activity activity = App.get().curActivity;
        if (activity == null) {
            return;
        }
        if (isLoaded()) {
            mBBADRewordVideoActionListener = variation;
            mRewardVideo.show(activity);
        }
    }
}
