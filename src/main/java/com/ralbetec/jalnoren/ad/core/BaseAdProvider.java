/*
 * Base class that each ad channel extends to plug its SDK into the core. It holds one
 * initialisation flag and the appId it was recorded for; setInited writes them, and isInited
 * checks them against a given appId. checkInit reads the same flag and, when it is unset, runs the
 * channel's abstract init and reports a failure to the listener with CoreErrorCode.initFail. Each
 * ad type (splash, interstitial, banner, reward video, full video, native) has load, show and
 * destroy hooks, and all but native also have an is-loaded check. By default these do nothing or
 * return false, so a channel overrides only the types it supports.
 */
package com.ralbetec.jalnoren.ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * 各渠道需要继承的基类
 */
public abstract class BaseAdProvider {

    /**
     * Written only by setInited and read by checkInit and isInited; mAppId starts empty, not null.
     */
    private boolean mIsInited = false;
    private String mAppId = "";

    /**
     * 判断是否初始化，若未初始化，则进行初始化操作
     *
     * @return 是否初始化成功
     */
    public boolean checkInit(Context context, AdParam.Base param, IAdListener.BaseListener listener) {
        // As long as the flag is unset, every call runs init again, because a successful init here
        // does not set the flag itself; setInited records it.
        if (!mIsInited) {
            boolean isInitSuccess = init(context, param.getAppId(), param.getAppKey());
            if (!isInitSuccess) {
                // The listener is used only on failure, with the provider type, code 50011 and the
                // message "init fail"; false is still returned so the caller can stop the request.
                listener.onRequestFail(param.getAdProviderType(), CoreErrorCode.initFail, CoreErrorCode.getErrorMessage(CoreErrorCode.initFail));
            }
            return isInitSuccess;
        }
        // Once the flag is set, the appId is not compared here, unlike isInited.
        return true;
    }

    /**
     * 广告SDK初始化方法
     *
     * @param context 上下文
     * @param adConfig 传递渠道使用
     * 子类如有必要，可覆写此方法
     */
    public void init(Context context, AdConfig adConfig) {

    }

    /**
     * 广告SDK初始化方法
     *
     * @param context 上下文
     * @param appId   appId
     * @param appKey  appKey
     * @return 是否初始化成功
     */
    public abstract boolean init(Context context, String appId, String appKey);

    /**
     * 获取渠道Helper类
     *
     * @param context 上下文
     * @param param   广告基类参数
     * @return 渠道Helper对象
     */
    public abstract BaseHelper getBaseHelper(Context context, AdParam.Base param);

    /**
     * 获取广告Sdk当前版本
     *
     * @return 广告sdk当前版本信息
     */
    public abstract String getVersion();

    /********************************************************
     ************************* 各广告具体请求实现*****************
     ********************************************************/

    /**
     * 开屏广告
     *
     * @param context  上下文
     * @param param    开屏广告参数
     * @param listener 开屏广告回调
     */
    public void loadSplash(Context context, AdParam.Splash param, IAdListener.SplashListener listener) {

    }

    /**
     * Every is-loaded and show hook of the base class returns false, meaning not ready or not
     * shown, until a channel overrides it.
     */
    public boolean isSplashLoaded(Context context, AdParam.Splash param) {
        return false;
    }

    public boolean showSplash(Activity activity, AdParam.Splash param) {
        return false;
    }

    /**
     * Destroy hooks default to no-op, so calling one for an unsupported type is harmless.
     */
    public void destroySplash(Context context, AdParam.Splash param) {

    }

    /**
     * 插屏广告
     *
     * @param context  上下文
     * @param param    插屏广告参数
     * @param listener 插屏广告回调
     */
    public void loadInterstitial(Context context, AdParam.Interstitial param, IAdListener.InterstitialListener listener) {

    }

    public boolean isInterstitialLoaded(Context context, AdParam.Interstitial param) {
        return false;
    }

    public boolean showInterstitial(Activity activity, AdParam.Interstitial param) {
        return false;
    }

    public void destroyInterstitial(Context context, AdParam.Interstitial param) {

    }

    /**
     * 横幅广告
     *
     * @param context  上下文
     * @param param    横幅广告参数
     * @param listener 横幅广告回调
     */
    public void loadBanner(Context context, AdParam.Banner param, IAdListener.BannerListener listener) {

    }

    public boolean isBannerLoaded(Context context, AdParam.Banner param) {
        return false;
    }

    public boolean showBanner(Activity activity, AdParam.Banner param) {
        return false;
    }


    public void destroyBanner(Context context, AdParam.Banner param) {

    }

    /**
     * 激励视频广告
     *
     * @param context  上下文
     * @param param    激励视频广告参数
     * @param listener 激励视频广告回调
     */
    public void loadRewardVideo(Context context, AdParam.RewardVideo param, IAdListener.RewardVideoListener listener) {

    }

    public boolean isRewardVideoLoaded(Context context, AdParam.RewardVideo param) {
        return false;
    }

    public boolean showRewardVideo(Activity activity, AdParam.RewardVideo param) {
        return false;
    }

    public void destroyRewardVideo(Context context, AdParam.RewardVideo param) {

    }

    /**
     * 全屏视频广告
     *
     * @param context  上下文
     * @param param    全屏视频广告参数
     * @param listener 全屏视频广告回调
     */
    public void loadFullVideo(Context context, AdParam.FullVideo param, IAdListener.FullVideoListener listener) {

    }

    public boolean isFullVideoLoaded(Context context, AdParam.FullVideo param) {
        return false;
    }

    public boolean showFullVideo(Activity activity, AdParam.FullVideo param) {
        return false;
    }

    public void destroyFullVideo(Context context, AdParam.FullVideo param) {

    }

    /**
     * 原生广告
     *
     * @param context  上下文
     * @param param    原生广告参数
     * @param listener 广告回调
     */
    public void loadNative(Context context, AdParam.Native param, IAdListener.NativeListener listener) {

    }

    /**
     * Unlike the other types, native has no is-loaded hook, and show also takes the container to
     * render into and the ad data already loaded.
     */
    public boolean showNative(Activity activity, AdParam.Native param, ViewGroup container, AdNativeBean adNativeBean) {
        return false;
    }

    public void destroyNative(Context context, AdParam.Native param) {

    }

    /**
     * 渠道是否初始化
     *
     * @return 是否初始化
     */
    public boolean isInited(String curAppId) {
        // Returns true only when the flag is set and the stored appId equals curAppId; a mismatch
        // is logged before returning false.
        if (mIsInited) {
            if (mAppId != null && !mAppId.equals(curAppId)) {
                LogUtil.i("mAppId is not same,last appid:" + mAppId + ",current appid:" + curAppId);
            }
            // Example: after setInited(true, "A"), isInited("A") is true, while isInited("B") logs
            // both ids and returns false, and so does isInited(null).
            if (mAppId.equals(curAppId)) {
                return true;
            } else {
                return false;
            }
        }
        return mIsInited;
    }

    /**
     * Both values are replaced together, so setInited(false, id) also overwrites the stored appId.
     */
    public void setInited(boolean inited, String appId) {
        mIsInited = inited;
        mAppId = appId;
    }

    /**
     * 更新app的个性化权限
     *
     * @param disablePersonalData 是否禁用个性化推荐
     */
    public abstract void updatePersonalData(boolean disablePersonalData);

    /**
     * Lifecycle hooks that default to no-op, for channels whose SDK needs to follow the activity
     * state.
     */
    public void resume(Activity activity, AdParam.Base adParam) {
    }

    public void pause(Activity activity, AdParam.Base adParam) {
    }
}
