/*
 * Keeps one loader per placement id in AdSessionStore and passes full-screen video work to a
 * FullVideoProvider. load wraps its arguments in an AdRequest2 for the base loader. createLoader
 * builds the provider, and show and isLoaded return false until it has run.
 */
package com.ralbetec.jalnoren.ad.strategy.fullvideo;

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
 * @Des 全屏视频广告策略
 */
public class FullVideoStrategy extends BaseAdLoader {
    private FullVideoProvider provider;

    // -----------------------------------专属构造方法-----------------------------------
    private FullVideoStrategy(Context context, String mPlacementId) {
        super(context, mPlacementId);
    }

    /**
     * A different BaseAdLoader subclass stored under the same id is replaced by a new
     * FullVideoStrategy, so the cast below cannot fail.
     */
    public static FullVideoStrategy obtain(Context context, String placementId) {
        BaseAdLoader holder = AdSessionStore.getInstance().getAdHolder(placementId);
        if (holder == null || !(holder instanceof FullVideoStrategy)) {
            holder = new FullVideoStrategy(context, placementId);
            AdSessionStore.getInstance().putAdHolder(placementId, holder);
        }
        return (FullVideoStrategy)holder;
    }

    @Override
    public MediationAdRequest createLoader(AdRequest2 request) {
        // Each call replaces provider, so show and isLoaded only see the provider of the latest
        // request.
        provider = new FullVideoProvider(request.getContext());
        provider.setListener(request.getListener());
        return provider;
    }

    @Override
    public void release(Context context) {
        // The provider's SDK objects are destroyed after the base release, but the field keeps its
        // reference.
        super.release(context);
        if (provider != null) {
            provider.clearParams(context);
        }
    }

    /**
     * 加载广告
     *
     * @param placement 广告位实体
     * @param adParam   广告参数
     * @param listener  广告事件监听实例
     */
    public void load(Context context, AdPlacement placement, AdParam.FullVideo adParam, AdListener2 listener) {
        AdRequest2 request = new AdRequest2<>(context, placement, adParam, listener);
        // The base class gets appContext; the context argument only travels inside the request.
        super.loadAd(appContext, request);
    }

    /**
     * Errors go straight to the request's AdListener2 and are dropped when it is null.
     */
    @Override
    public void onAdError(AdRequest2 request, String placementId, String adUnitId, AdError error) {
        // 处理回调
        if (request.getListener() != null)
            request.getListener().onFail(error);
    }

    /**
     * 播放缓存好的全屏视频
     */
    public boolean show(Activity activity, FullVideoCallback callback) {
        if (provider == null) return false;
        return provider.show(activity, callback);
    }

    public boolean isLoaded() {
        if (provider == null) return false;
        return provider.isLoaded();
    }
}
