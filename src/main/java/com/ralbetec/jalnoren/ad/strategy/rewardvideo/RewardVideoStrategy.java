/*
 * Keeps one reward-video loader per placement in AdSessionStore and routes load, show and
 * readiness through a RewardVideoProvider. loadRewardVideo packs its arguments into an AdRequest2
 * for BaseAdLoader.loadAd. Each createLoader call replaces the provider field, so show and isReady
 * act on the newest provider and return false while none exists.
 */
package com.ralbetec.jalnoren.ad.strategy.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdLoader;
import com.ralbetec.jalnoren.ad.strategy.base.MediationAdRequest;
import com.ralbetec.jalnoren.ad.strategy.cache.AdSessionStore;
import com.ralbetec.jalnoren.ad.strategy.request.AdListener2;
import com.ralbetec.jalnoren.ad.strategy.request.AdRequest2;

/**
 * <p>
 * 奖励视频动画加载控制
 * </p>
 *
 */
public class RewardVideoStrategy extends BaseAdLoader {

    /**
     * provider
     */
    private RewardVideoProvider provider;

    /**
     * 获取该广告位的奖励视频加载控制实例
     */
    public static RewardVideoStrategy getInstance(Context context, String placementId) {
        // A missing holder, or one of another loader type under the same id, is replaced and
        // stored; the context of the call that creates it is the one used.
        BaseAdLoader holder = AdSessionStore.getInstance().getAdHolder(placementId);
        if (holder == null || !(holder instanceof RewardVideoStrategy)) {
            holder = new RewardVideoStrategy(context, placementId);
            AdSessionStore.getInstance().putAdHolder(placementId, holder);
        }
        return (RewardVideoStrategy) holder;
    }

    private RewardVideoStrategy(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public MediationAdRequest createLoader(AdRequest2 request) {
        // The previous provider is overwritten without clearing its params here; release only
        // clears the current one.
        provider =  new RewardVideoProvider(request.getContext());
        provider.setListener(request.getListener());
        return provider;
    }

    @Override
    public void release(Context context) {
        // The superclass release runs first, then the current provider's SDK videos are destroyed.
        super.release(context);
        if(provider != null){
            provider.clearParams(context);
        }
    }

    /**
     * 加载奖励视频
     * @param context       context
     * @param rewardVideo   视频参数
     * @param listener      监听器
     */
    public void loadRewardVideo(Context context, AdPlacement adPlacement, AdParam.RewardVideo rewardVideo, AdListener2 listener) {
        AdRequest2 request = new AdRequest2(context, adPlacement, rewardVideo, listener);
        // The load runs with appContext, while the request keeps the caller's context for the
        // provider.
        super.loadAd(appContext, request);
    }

    @Override
    public void onAdError(AdRequest2 request, String placementId, String sceneName, AdError adError) {
        // Errors go to the request's listener only when one was supplied.
        if(request.getListener() != null){
            request.getListener().onFail(adError);
        }
    }

    /**
     * 展示奖励视频
     * @param activity  activity
     * @param callback  回调
     * @return          展示结果，true：成功，false：失败
     */
    public boolean show(Activity activity, RewardVideoCallback callback) {
        // Returns false with no provider; otherwise the provider's result, which is false when no
        // loaded param is cached.
        return provider == null ? false : provider.show(activity, callback);
    }

    /**
     * 返回广告是否加载完成
     * @return  true：成功，false：失败
     */
    public boolean isReady() {
        // False until a provider exists and its cached param reports loaded.
        return provider == null ? false : provider.isReady();
    }

}
