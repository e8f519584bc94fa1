/*
 * Turns an ad config response into per-slot callbacks. requestConfig subscribes to a request
 * observable such as AdConfigLoader2.getValue and moves the result to the Android main thread. It
 * then checks the status and data before dispatch hands each slot's list to the AdConfigCallback.
 * The singleton keeps no state, and the static defaults give fallback items for the banner and
 * rewarded slots.
 */
package com.ralbetec.jalnoren.ad.core;

import com.jalnoren.bean.AdConfigBean;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.utils.BBLogUtil;
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import retrofit2.Response;

/**
 * 国内广告配置: 按广告位拆分服务端配置并交给回调, 在主线程回调
 */
public class AdConfigRepository {

    /** 服务端配置中各广告位的 key */
    public static final String KEY_SPLASH = "1";
    public static final String KEY_EXIT = "2";
    public static final String KEY_BANNER_A = "17";
    public static final String KEY_INTERSTITIAL = "21";
    public static final String KEY_REWARDED = "23";
    public static final String KEY_VIDEO_PATCH = "26";
    public static final String KEY_BANNER_B1 = "30";
    public static final String KEY_BANNER_B2 = "31";
    public static final String KEY_BANNER_B3 = "32";

    /**
     * Nested holder class: the instance is created the first time getInstance touches it, and the
     * JVM initializes a class only once.
     */
    private static final class Holder {
        private static final AdConfigRepository instance = new AdConfigRepository();
    }

    public static AdConfigRepository getInstance() {
        return Holder.instance;
    }

    private AdConfigRepository() {
    }

    /** 默认 banner: 直客 banner */
    public static AdConfigItemBean getDefaultBannerItem() {
        AdConfigItemBean item = new AdConfigItemBean("99", "7");
        item.setAdPosition(KEY_BANNER_A);
        return item;
    }

    /** 默认激励视频: 只占位, 没有广告商, 不会被请求 */
    public static AdConfigItemBean getDefaultRewardedItem() {
        AdConfigItemBean item = new AdConfigItemBean();
        item.setAdPosition(KEY_REWARDED);
        return item;
    }

    public void requestConfig(Observable<Response<AdConfigBean>> request, final AdConfigCallback callback) {
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BBResponseObserver<AdConfigBean>() {
                    @Override
                    public void onSuccess(AdConfigBean bean) {
                        super.onSuccess(bean);
                        // Any status other than the string "1", null included, ends with onFail
                        // and no slot callbacks.
                        if (!"1".equals(bean.getStatus())) {
                            callback.onFail("status " + bean.getStatus());
                            return;
                        }
                        // Only the first map in data is used; a null or empty data list, or a null
                        // or empty first map, reports onEmpty instead.
                        if (bean.getData() == null || bean.getData().isEmpty() || bean.getData().get(0) == null
                                || bean.getData().get(0).isEmpty()) {
                            callback.onEmpty();
                            return;
                        }
                        dispatch(bean.getData().get(0), callback);
                    }

                    @Override
                    public void onFail(Response<AdConfigBean> response, Throwable e) {
                        super.onFail(response, e);
                        // String.valueOf passes the text "null" rather than a null reference when
                        // the throwable carries no message.
                        callback.onFail(String.valueOf(e.getMessage()));
                    }
                });
    }

    /** 开屏最先, 激励视频在 banner 之后 (它标志配置已加载) */
    private void dispatch(Map<String, List<AdConfigItemBean>> data, AdConfigCallback callback) {
        BBLogUtil.ad("ad config keys: " + data.keySet());
        callback.onStartUpLoaded(data.get(KEY_SPLASH));
        callback.onBannerLoaded(data.get(KEY_BANNER_A));
        callback.onBannerBLoaded(data.get(KEY_BANNER_B1), data.get(KEY_BANNER_B2));
        callback.onBannerB3Loaded(data.get(KEY_BANNER_B3));
        callback.onRewardedLoaded(data.get(KEY_REWARDED));
        callback.onInterstitialLoaded(data.get(KEY_INTERSTITIAL));
        callback.onExitLoaded(data.get(KEY_EXIT));
        callback.onVideoPatchLoaded(data.get(KEY_VIDEO_PATCH));
    }
}
