package com.ralbetec.jalnoren.ad.core;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

import java.util.List;

/**
 * 广告事件回调接口
 */
public class IAdListener {


    /**
     * Callbacks keyed by the request's AdParam.Base rather than by provider type, so one listener
     * can follow every placement; success also reports how long the load took.
     */
    public interface AllAdListener {
        /**
         * 广告请求中
         */
        void onRequest(AdParam.Base param);

        /**
         * 广告加载成功
         *
         * @param costTime 耗时
         */
        void onLoad(AdParam.Base param, long costTime);

        /**
         * 广告请求或加载失败
         *
         * @param code 失败码
         * @param msg  失败msg
         */
        void onFail(AdParam.Base param, int code, String msg);

        /**
         * 渲染失败
         *
         * @param code 失败码
         * @param msg  失败msg
         */
        void onRenderFail(AdParam.Base param, int code, String msg);

        /**
         * 广告显示
         */
        void onShow(AdParam.Base param);

        /**
         * 广告被点击
         */
        void onClick(AdParam.Base param);

    }


    /**
     * 基础接口
     */
    public interface BaseListener {
        /**
         * 广告请求中
         *
         * @param type 当前广告类型
         */
        void onRequest(AdProviderType type);

        /**
         * 广告请求失败
         *
         * @param type 当前广告类型
         * @param code 失败码
         * @param msg  失败msg
         */
        void onRequestFail(AdProviderType type, int code, String msg);

        /**
         * 瀑布流广告全部失败
         *
         * @param code 失败码
         * @param msg  失败msg
         */
        void onFailAll(int code, String msg);

        /**
         * 广告请求或加载失败
         *
         * @param type 当前广告类型
         * @param code 失败码
         * @param msg  失败msg
         */
        void onFail(AdProviderType type, int code, String msg);

        /**
         * 渲染失败
         *
         * @param type 当前广告类型
         * @param code 失败码
         * @param msg  失败msg
         */
        void onRenderFail(AdProviderType type, int code, String msg);

    }

    /**
     * Banner loads hand over their material as varargs AdNativeBean, which may arrive with zero
     * entries, so callers should check the length before reading the first element.
     */
    public interface BannerListener extends BaseListener {
        /**
         * 广告加载成功
         *
         * @param type 当前广告类型
         */
        void onLoad(AdProviderType type, AdNativeBean... adNativeBeans);

        /**
         * 广告显示
         *
         * @param type 当前广告类型
         */
        void onShow(AdProviderType type);

        /**
         * 广告被点击
         *
         * @param type 当前广告类型
         */
        void onClick(AdProviderType type);

        /**
         * 广告点击关闭
         *
         * @param type 当前广告类型
         */
        void onClose(AdProviderType type);
    }

    /**
     * Splash ads add skip and countdown-end events next to close; a listener should be ready for
     * any of these to end the splash.
     */
    public interface SplashListener extends BaseListener {

        /**
         * 广告加载成功
         *
         * @param type          当前广告类型
         * @param adNativeBeans 广告素材
         */
        void onLoad(AdProviderType type, AdNativeBean... adNativeBeans);

        /**
         * 广告显示
         *
         * @param type 当前广告类型
         */
        void onShow(AdProviderType type);

        /**
         * 广告被点击
         *
         * @param type 当前广告类型
         */
        void onClick(AdProviderType type);


        /**
         * 广告点击跳过
         *
         * @param type 当前广告类型
         */
        void onSkip(AdProviderType type);


        /**
         * 广告倒计时结束
         *
         * @param type 当前广告类型
         */
        void onTimeOver(AdProviderType type);

        /**
         * 广告点击关闭
         *
         * @param type 当前广告类型
         */
        void onClose(AdProviderType type);


    }

    /**
     * Interstitial load success carries no material; the ad is shown by the provider, and only
     * lifecycle events come back.
     */
    public interface InterstitialListener extends BaseListener {

        /**
         * 广告加载成功
         *
         * @param type 当前广告类型
         */
        void onLoad(AdProviderType type);

        /**
         * 广告显示
         *
         * @param type 当前广告类型
         */
        void onShow(AdProviderType type);

        /**
         * 广告被点击
         *
         * @param type 当前广告类型
         */
        void onClick(AdProviderType type);

        /**
         * 广告点击关闭
         *
         * @param type 当前广告类型
         */
        void onClose(AdProviderType type);


    }


    /**
     * Full-screen video separates load from onVideoCached, so load success alone does not mean the
     * video is playable yet.
     */
    public interface FullVideoListener extends BaseListener {

        /**
         * 广告加载成功
         *
         * @param type 当前广告类型
         */
        void onLoad(AdProviderType type);

        /**
         * 广告显示
         *
         * @param type 当前广告类型
         */
        void onShow(AdProviderType type);

        /**
         * 广告被点击
         *
         * @param type 当前广告类型
         */
        void onClick(AdProviderType type);

        /**
         * 广告缓存
         *
         * @param type 当前广告类型
         */
        void onVideoCached(AdProviderType type);

        /**
         * 广告跳过回调
         *
         * @param type 当前广告类型
         */
        void onSkip(AdProviderType type);

        /**
         * 广告点击关闭
         *
         * @param type 当前广告类型
         */
        void onClose(AdProviderType type);


    }


    /**
     * Rewarded video reports completion and reward as separate events; grant the reward from
     * onReward, not from onVideoComplete or onClose.
     */
    public interface RewardVideoListener extends BaseListener {

        /**
         * 广告加载成功
         *
         * @param type 当前广告类型
         */
        void onLoad(AdProviderType type);

        /**
         * 广告显示
         *
         * @param type 当前广告类型
         */
        void onShow(AdProviderType type);

        /**
         * 广告被点击
         *
         * @param type 当前广告类型
         */
        void onClick(AdProviderType type);

        /**
         * 广告视频播放完毕
         *
         * @param type 当前广告类型
         */
        void onVideoComplete(AdProviderType type);

        /**
         * 广告缓存
         *
         * @param type 当前广告类型
         */
        void onVideoCached(AdProviderType type);

        /**
         * 广告跳过回调
         *
         * @param type 当前广告类型
         */
        void onSkip(AdProviderType type);


        /**
         * 广告点击关闭
         *
         * @param type 当前广告类型
         */
        void onClose(AdProviderType type);

        /**
         * 广告获得奖励回调
         *
         * @param type 当前广告类型
         */
        void onReward(AdProviderType type);

    }

    /**
     * Native loads deliver a List of AdNativeBean for the caller to render itself.
     */
    public interface NativeListener extends BaseListener {

        /**
         * 广告加载成功
         *
         * @param type            当前广告类型
         * @param adNativeBeanSet 本次加载的广告
         */
        void onLoad(AdProviderType type, List<AdNativeBean> adNativeBeanSet);

        /**
         * 广告显示
         *
         * @param type 当前广告类型
         */
        void onShow(AdProviderType type);

        /**
         * 广告被点击
         *
         * @param type 当前广告类型
         */
        void onClick(AdProviderType type);

        /**
         * 广告点击关闭
         *
         * @param type 当前广告类型
         */
        void onClose(AdProviderType type);
    }


    /**
     * This variant loads several views in one raw List and identifies each shown or clicked ad by
     * its view object; it declares no close event.
     */
    public interface NativeExpress2Listener extends BaseListener {

        /**
         * 广告加载成功
         *
         * @param type  当前广告类型
         * @param views 本次加载的广告
         */
        void onLoad(AdProviderType type, List views);

        /**
         * 广告显示
         *
         * @param type 当前广告类型
         * @param view 具体view
         */
        void onShow(AdProviderType type, Object view);

        /**
         * 广告被点击
         *
         * @param type 当前广告类型
         * @param view 具体view
         */
        void onClick(AdProviderType type, Object view);

    }

    /**
     * Express ads report one view per load, and onRenderSuccess separates a finished render from
     * the load; onRenderFail in BaseListener covers the failure case.
     */
    public interface NativeExpressListener extends BaseListener {

        /**
         * 广告加载成功
         *
         * @param type 当前广告类型
         * @param view 具体view
         */
        void onLoad(AdProviderType type, Object view);

        /**
         * Called once the provider has finished laying out the express view, after onLoad for that
         * same view.
         */
        void onRenderSuccess(AdProviderType type, Object view);

        /**
         * 广告显示
         *
         * @param type 当前广告类型
         * @param view 具体view
         */
        void onShow(AdProviderType type, Object view);

        /**
         * 广告被点击
         *
         * @param type 当前广告类型
         * @param view 具体view
         */
        void onClick(AdProviderType type, Object view);

        /**
         * 广告点击关闭
         *
         * @param type 当前广告类型
         * @param view 具体view
         */
        void onClose(AdProviderType type, Object view);
    }

}
