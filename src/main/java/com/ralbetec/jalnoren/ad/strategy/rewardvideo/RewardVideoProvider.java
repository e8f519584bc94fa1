/*
 * Loads and shows one placement's reward video through the JalnoRenAd singleton as a mediation
 * request. loadAd2 wraps the SDK load in a listener: the load outcome goes to the LoadCallback,
 * and playback events go to whatever RewardVideoCallback the latest successful show stored.
 * onAdLoaded and onAdFailed report to the AdListener2 given to setListener, until onFinished drops
 * it. show and isReady look up the loaded parameters in HelperCache by placementId, so both fail
 * until that cache holds a load state for the placement.
 */
package com.ralbetec.jalnoren.ad.strategy.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.analytics.AnalyticsManager;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.base.MediationAdRequest;
import com.ralbetec.jalnoren.ad.strategy.base.MediationAdRequest.LoadCallback;
import com.ralbetec.jalnoren.ad.strategy.cache.HelperCache;
import com.ralbetec.jalnoren.ad.strategy.impression.AdLoadState;
import com.ralbetec.jalnoren.ad.strategy.request.AdErrorFactory;
import com.ralbetec.jalnoren.ad.strategy.request.AdListener2;

import java.util.List;

/**
 * <p>
 * 奖励视频动画提供者
 * </p>
 *
 */
public class RewardVideoProvider extends MediationAdRequest {

    /**
     * 监听
     */
    AdListener2 listener;

    /**
     * 回调
     */
    RewardVideoCallback callback;

    /**
     * The context goes to MediationAdRequest; isReady later uses its appContext, not this
     * argument.
     */
    public RewardVideoProvider(Context context) {
        super(context);
    }

    @Override
    public void clearParams(Context context) {
        // Every entry is cast to AdParam.RewardVideo, so a param of another type in this list
        // would throw ClassCastException. A null or empty list skips straight to the superclass
        // clear.
        List<AdParam.Base> baseParams = getBaseParams();
        if (baseParams != null && !baseParams.isEmpty()) {
            for (AdParam.Base baseParam : baseParams) {
                JalnoRenAd.getInstance().destroyRewardVideo(context, (AdParam.RewardVideo) baseParam);
            }
        }
        // The SDK-side reward videos are destroyed first, and then the superclass clear runs.
        super.clearParams(context);
    }

    @Override
    public void loadAd2(Context context, AdParam.Base baseParam, final LoadCallback loadHandler) {
        // The superclass step runs before the SDK load is started below.
        super.loadAd2(context, baseParam, loadHandler);
        final AdParam.RewardVideo rewardVideoParam = (AdParam.RewardVideo) baseParam;
        // The callback field is read when each event fires, not captured now, so events reach the
        // callback stored by the latest show, and are dropped while it is null.
        IAdListener.RewardVideoListener rewardVideoListener = new IAdListener.RewardVideoListener() {

            @Override
            public void onRequest(AdProviderType provider) {

            }

            // Success reports the original baseParam rather than the provider type.
            @Override
            public void onLoad(AdProviderType provider) {
                if (loadHandler != null) {
                    loadHandler.onSuccess(baseParam);
                }
            }

            // Only a request failure reaches loadHandler; the SDK's int code is passed as text
            // under the fixed first argument "501", e.g. code 20001 becomes "20001".
            @Override
            public void onRequestFail(AdProviderType provider, int code, String errorMsg) {
                if(loadHandler != null) {
                    loadHandler.onFail(AdErrorFactory.createError("501", String.valueOf(code), errorMsg));
                }
            }

            // Per-provider and all-provider failures are not forwarded anywhere.
            @Override
            public void onFail(AdProviderType provider, int code, String errorMsg) {

            }

            @Override
            public void onFailAll(int code, String errorMsg) {
            }

            @Override
            public void onVideoCached(AdProviderType provider) {
                if(callback != null) {
                    callback.onVideoCached();
                }
            }

            @Override
            public void onShow(AdProviderType provider) {
                if(callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onVideoComplete(AdProviderType provider) {
                if(callback != null) {
                    callback.onVideoComplete();
                }
                // Analytics is recorded even when no callback is set.
                AnalyticsManager.getInstance().getAnalytics().rewordVideoComplete(baseParam);
            }

            @Override
            public void onSkip(AdProviderType provider) {
                if(callback != null) {
                    callback.onSkip();
                }
            }

            @Override
            public void onClose(AdProviderType provider) {
                if(callback != null) {
                    callback.onClose();
                }
            }

            @Override
            public void onClick(AdProviderType provider) {
                if(callback != null) {
                    callback.onClick();
                }
            }

            // A render failure goes to the show callback under "312", not to loadHandler.
            @Override
            public void onRenderFail(AdProviderType provider, int code, String errorMsg) {
                if(callback != null) {
                    callback.onFail(AdErrorFactory.createError("312", String.valueOf(code), errorMsg));
                }
            }

            @Override
            public void onReward(AdProviderType provider) {
                if(callback != null) {
                    callback.onReward();
                }
            }
        };
        // The context is cast to Activity, so loading with a non-Activity context throws before
        // the SDK is called.
        JalnoRenAd.getInstance().loadRewardVideo((Activity) context, rewardVideoParam, rewardVideoListener);
    }

    private AdParam.RewardVideo getRewardVideo(){
        // Returns null when HelperCache has no load state for this placement.
        AdLoadState loadState = HelperCache.getInstance().getHelper(placementId);
        if(loadState != null){
            return (AdParam.RewardVideo) loadState.getParam();
        }
        return null;
    }

    /**
     * Only base and adUnit are forwarded; the provider type and native beans are dropped.
     */
    @Override
    public void onAdLoaded(AdParam.Base base, AdPlacement.AdUnit adUnit, AdProviderType providerType, AdNativeBean... nativeBeans) {
        if (listener != null) {
            listener.onLoad(base, adUnit);
        }
    }

    @Override
    public void onAdFailed(AdProviderType providerType, AdError adError) {
        if (listener != null) {
            listener.onFail(adError);
        }
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onFinished() {
        // After this, load results are no longer reported to the listener.
        listener = null;
    }

    /**
     * 展示奖励视频
     * @param activity  activity
     * @param callback  回调
     * @return          JalnoRenAd.getInstance().showRewardVideo返回值
     */
    public boolean show(Activity activity, RewardVideoCallback callback) {
        AdParam.RewardVideo param = null;
        // The param comes from HelperCache, not from this object's own state.
        AdLoadState adLoadState = HelperCache.getInstance().getHelper(placementId);
        if(adLoadState != null){
            param = (AdParam.RewardVideo) adLoadState.getParam();
        }
        if (param != null) {
            // The callback is stored only when a param exists, before the SDK show, so events
            // fired during showing reach it.
            this.callback = callback;
            // showAd and requestShow run before the SDK show and regardless of its result.
            showAd(activity, param, adLoadState);
            requestShow(param);
            return JalnoRenAd.getInstance().showRewardVideo(activity, param);
        }
        // With no load state the log ends with an empty string; the callback is not stored and
        // false is returned.
        LogUtil.e("show param is null, mPlacementId:" + placementId + ",adCacheInfo:" + (adLoadState != null ? adLoadState.toString() : ""));
        return false;
    }

    /**
     * 返回广告是否加载完成
     * @return  true：成功，false：失败
     */
    public boolean isReady() {
        AdParam.RewardVideo rewardVideo = getRewardVideo();
        if (rewardVideo != null) {
            // A null param short-circuits to false without asking the SDK.
            return JalnoRenAd.getInstance().isRewardVideoLoaded(appContext, rewardVideo);
        }
        return false;
    }

}
