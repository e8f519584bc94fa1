/*
 * Drives one banner placement on top of a BannerAd: load requests ads, show places the ad in a
 * container, and an auto-refresh loop reloads it. setPlacementId obtains the BannerAd, and load
 * and show rely on it together with the placement and param set beforehand. load's listener
 * forwards results to the BBannerListener and, on failure, schedules another attempt while
 * consecutive failures stay within the limit. show's callback forwards events and records
 * tracking, and after each show with auto refresh enabled it posts the refresh runnable and ties
 * it to activity pause and resume. The runnable, startAutoRefresh, stopAutoRefresh and load share
 * mRefreshStatus and the failure count.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackingInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.cache.HelperCache;
import com.ralbetec.jalnoren.ad.strategy.cache.TrackingManager;
import com.ralbetec.jalnoren.ad.strategy.impression.AdLoadState;
import com.ralbetec.jalnoren.ad.strategy.banner.BannerAd;
import com.ralbetec.jalnoren.ad.strategy.banner.BannerCallback;
import com.ralbetec.jalnoren.ad.strategy.request.AdListener2;
import com.ralbetec.jalnoren.ad.strategy.tracking.TrackingLogger;

import java.lang.ref.WeakReference;

/**
 * @描述: 暴露给外屏Banner调用的类
 */
public class BBanner {
    /**
     * Read by every PatchProxy.proxy call here; when the proxy reports isSupported, the method
     * returns the patch's result instead of running its own body.
     */
    static public ChangeQuickRedirect changeQuickRedirect;

    /**
     * 自动刷新失败的次数，为了不无限制加载也需要次数限制
     */
    private final static int MAX_CONTINUE_FAIL_LIMIT_AUTO_REFRESH = 5;
    /**
     * 已连续自动刷新失败的次数
     */
    private int mContinueFailNumber = 0;
    private Context mContext;
    /**
     * Held weakly so the banner does not keep the activity alive; set on show and used by destroy
     * only to reach the Application for unregistering callbacks.
     */
    private WeakReference<Activity> mActivityWef;
    /**
     * Created in setPlacementId; load returns early and show returns false while it is null.
     */
    private BannerAd mAdLoadManager;
    private AdPlacement mAdPlacement;
    private AdParam.Banner mParam;
    private BBannerListener mListener;
    /**
     * The most recently registered callbacks, kept so that the next registration or destroy can
     * unregister them.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    private String mPlacementId;
    RefreshStatus mRefreshStatus = RefreshStatus.NORMAL;

    /**
     * Posted by startAutoRefresh after the placement's refresh interval. When the container is
     * missing or not VISIBLE (INVISIBLE or GONE), it loads nothing and sets FINISH, so the next
     * startAutoRefresh, such as on activity resume, loads at once. Otherwise load cancels pending
     * posts, resets the state to NORMAL and requests a new ad.
     */
    Runnable mRefreshRunnable = new Runnable() {
        static public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                return;
            }
            if (mParam == null || mParam.getContainer() == null || mParam.getContainer().getVisibility() != View.VISIBLE) {
                //无需刷新
                mRefreshStatus = RefreshStatus.FINISH;
                return;
            }
            load();//刷新
        }
    };

    public BBanner(Context context) {
        this.mContext = context;
    }


    /**
     * NORMAL: nothing pending; DOING: the runnable is posted; FINISH: the runnable ran while the
     * container was hidden and skipped loading.
     */
    enum RefreshStatus {
        NORMAL, DOING, FINISH;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    private boolean isEnableAutoRefresh() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isEnableAutoRefresh()", new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // All three conditions are needed; a placement with isAutoRefresh true but an interval of
        // 0 gives false, as does a null placement.
        return mAdPlacement != null && mAdPlacement.isAutoRefresh() && mAdPlacement.getAutoRefreshTime() != 0;
    }

    /**
     * A new callback object is created and registered on every call, replacing the earlier one, so
     * destroy only has to unregister the most recent one. onShow calls this after every successful
     * show.
     */
    private void registerActivityLifecycle(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "registerActivityLifecycle(Activity)", new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        if (mActivityLifecycleCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
        // These callbacks are application-wide and ignore which activity is reported, so pausing
        // or resuming any activity of the app stops or starts the refresh, not only the activity
        // that showed the banner.
        mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            static public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }


            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "onActivityResumed(Activity)", new Class[]{Activity.class}, void.class).isSupported) {
                    return;
                }
                startAutoRefresh(mRefreshRunnable);
            }


            @Override
            public void onActivityPaused(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "onActivityPaused(Activity)", new Class[]{Activity.class}, void.class).isSupported) {
                    return;
                }
                stopAutoRefresh(mRefreshRunnable);
            }


            @Override
            public void onActivityStopped(Activity activity) {

            }


            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }


            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * With NORMAL, any pending copy is removed first so posts never stack, then the runnable is
     * posted after the interval and the state becomes DOING; this branch needs mAdPlacement
     * non-null. With DOING a post is already waiting and nothing happens. With FINISH the skipped
     * refresh is made up by loading immediately.
     */
    private void startAutoRefresh(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, "startAutoRefresh(Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        if (mRefreshStatus == RefreshStatus.NORMAL) {
            // stopAutoRefresh sets the state back to NORMAL, so DOING must be assigned after it.
            stopAutoRefresh(runnable);
            mRefreshStatus = RefreshStatus.DOING;
            ThreadHelper.postUiThread(runnable, mAdPlacement.getAutoRefreshTime());
        }
        if (mRefreshStatus == RefreshStatus.FINISH) {
            load();
        }
    }

    /**
     * Always resets to NORMAL, even from FINISH, so a pause followed by a resume after a
     * hidden-container skip posts a delayed refresh rather than loading at once.
     */
    private void stopAutoRefresh(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, "stopAutoRefresh(Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        mRefreshStatus = RefreshStatus.NORMAL;
        ThreadHelper.removeUiThread(runnable);

    }

    /**
     * 释放资源
     */
    public void destroy(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "destroy(Context)", new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        // Releases the manager, cancels any pending refresh and unregisters the lifecycle
        // callbacks; the unregistering happens only while the weakly held activity is still
        // reachable.
        if (mAdLoadManager != null) {
            mAdLoadManager.release(context);
        }
        stopAutoRefresh(mRefreshRunnable);
        if (mActivityWef != null) {
            Activity activity = mActivityWef.get();
            if (activity != null && mActivityLifecycleCallbacks != null) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            }
        }
    }


    /**
     * 判断是否加载
     *
     * @return true为已加载
     */
    public boolean isLoaded() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isLoaded()", new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Without a manager the answer is false; each call also logs an is_loaded event carrying
        // the result.
        boolean isLoaded = false;
        if (mAdLoadManager != null) {
            isLoaded = mAdLoadManager.isLoaded();
        }
        TrackingLogger.logApiResult(mPlacementId,  AdFormat.getFormatName(mAdPlacement), "is_loaded", String.valueOf(isLoaded));
        return isLoaded;
    }

    /**
     * 判断是否正在加载
     *
     * @return true为正在加载
     */
    public boolean isLoading() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isLoading()", new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Same pattern as isLoaded, logged as is_loading.
        boolean isLoading = false;
        if (mAdLoadManager != null) {
            isLoading = mAdLoadManager.isLoading();
        }
        TrackingLogger.logApiResult(mPlacementId,  AdFormat.getFormatName(mAdPlacement), "is_loading", String.valueOf(isLoading));
        return isLoading;
    }

    /**
     * banner广告 加载接口
     *
     */
    public void load() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "load()", new Class[0], void.class).isSupported) {
            return;
        }
        // Logged before the checks, so a request start is recorded even when the call returns
        // early.
        TrackingLogger.logApiResult(mPlacementId,  AdFormat.getFormatName(mAdPlacement), "request", "start");
        // Requires the constructor's context and earlier setAdPlacement, setParam and
        // setPlacementId calls; otherwise only an error is logged.
        if (mContext == null || mAdPlacement == null || mParam == null || mAdLoadManager == null) {
            LogUtil.e("context、adPlacement、param is null");
            return;
        }
        // A fresh listener is built for each load, and it reads mListener only when a callback
        // arrives.
        AdListener2 adListener = new AdListener2() {
            static public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoad(AdParam.Base adParam, AdPlacement.AdUnit adUnit, AdNativeBean... adNativeBean) {
                if (PatchProxy.proxy(new Object[]{adParam,adUnit,adNativeBean}, this, changeQuickRedirect, false,
                        "onLoad(AdParam$Base,AdPlacement$AdUnit,AdNativeBean[])",
                        new Class[]{AdParam.Base.class,AdPlacement.AdUnit.class,AdNativeBean[].class}, void.class).isSupported) {
                    return;
                }
                // A success resets the consecutive failure count that limits automatic retries.
                mContinueFailNumber = 0;
                if (mListener != null){
                    AdNativeBean mAdNativeBean = null;
                    // Only the first bean is forwarded; a null or empty array yields a BAdInfo
                    // whose bean is null.
                    if (adNativeBean!=null && adNativeBean.length != 0) {
                        mAdNativeBean = adNativeBean[0];
                    }
                    BAdInfo mAdInfo = new BAdInfo(adUnit, mAdNativeBean);
                    mListener.onLoad(mAdInfo);
                }
            }

            @Override
            public void onFail(AdError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, "onFail(AdError)", new Class[]{AdError.class}, void.class).isSupported) {
                    return;
                }
                // Counts every failure, including those of loads the host calls directly.
                mContinueFailNumber++;
                if (mAdLoadManager != null) {
                    mAdLoadManager.onLoadError(error);
                }
                if (mListener != null) {
                    mListener.onFail(error);
                }
                //是否自动刷新
                if (isEnableAutoRefresh()) {
                    // The limit is 5 consecutive failures: failures one to five each call
                    // startAutoRefresh, while the sixth and later only log, and retries from this
                    // path resume only after an onLoad resets the count.
                    if (mContinueFailNumber <= MAX_CONTINUE_FAIL_LIMIT_AUTO_REFRESH) {//在允许的失败范围内
                        startAutoRefresh(mRefreshRunnable);
                    } else {
                        LogUtil.i("load mContinueFailNumber over:" + mContinueFailNumber);
                    }
                }
            }
        };
        if (mAdLoadManager != null) {
            // Cancels any pending refresh and resets the state to NORMAL before requesting, so a
            // post queued earlier does not fire a second load while this one runs.
            stopAutoRefresh(mRefreshRunnable);
        }
        mAdLoadManager.loadBanner(mContext, mAdPlacement, mParam, adListener);
    }

    /**
     * 设置 {@link AdPlacement}
     *
     * @param adPlacement AdPlacement
     */
    public void setAdPlacement(AdPlacement adPlacement) {
        mAdPlacement = adPlacement;
    }

    /**
     * 设置 {@link BBannerListener}
     *
     * @param listener listener
     */
    public void setListener(BBannerListener listener) {
        mListener = listener;
    }

    /**
     * 设置 {@link AdParam.Banner}
     *
     * @param param {@link AdParam.Banner}
     */
    public void setParam(AdParam.Banner param) {
        mParam = param;
    }
    /**
     * 设置 placementId
     *
     * @param placementId placementId
     */
    public void setPlacementId(String placementId){
        if (PatchProxy.proxy(new Object[]{placementId}, this, changeQuickRedirect, false, "setPlacementId(String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        this.mPlacementId = placementId;
        // load, show, isLoaded and isLoading all work through the BannerAd obtained here for this
        // placement id.
        mAdLoadManager = BannerAd.obtain(mContext, placementId);
    }
    /**
     * 展示 banner广告
     *
     * @param activity       activity
     * @param adViewContainer adViewContainer
     */
    public boolean show(final Activity activity, final ViewGroup adViewContainer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity,adViewContainer}, this, changeQuickRedirect, false,
                "show(Activity,ViewGroup)", new Class[]{Activity.class,ViewGroup.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        TrackingLogger.logApiResult(mPlacementId,  AdFormat.getFormatName(mAdPlacement), "impression", "start");
        // setParam must have been called first. Storing the container in the param lets the
        // refresh runnable check its visibility later.
        mParam.setContainer(adViewContainer);
        BannerCallback bannerCallback = new BannerCallback() {
            static public ChangeQuickRedirect changeQuickRedirect;

            // Captured in onShow and reused by onClose and onClick; stays null if they arrive
            // without a prior onShow.
            AdTrackingInfo mAdTrackingInfo = null;

            @Override
            public void onShow() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onShow()", new Class[0], void.class).isSupported) {
                    return;
                }
                if (mListener != null) {
                    mListener.onShow();
                }
                // Looked up from HelperCache by placement id; null when no helper with tracking
                // info is cached for it.
                mAdTrackingInfo = getAdCacheInfo();
                TrackingLogger.logTrackingInfo(mAdTrackingInfo, "impression", "success", "");
                TrackingManager.getInstance(activity).track(8,mAdTrackingInfo);
                // Each show calls startAutoRefresh, which posts a refresh only from NORMAL. It
                // also keeps the activity weakly for destroy and replaces the lifecycle callbacks
                // through registerActivityLifecycle.
                if (isEnableAutoRefresh()) {
                    startAutoRefresh(mRefreshRunnable);
                    mActivityWef = new WeakReference<>(activity);
                    registerActivityLifecycle(activity);
                }

            }

            private AdTrackingInfo getAdCacheInfo(){
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAdCacheInfo()", new Class[0], AdTrackingInfo.class);
                if (result.isSupported) {
                    return (AdTrackingInfo) result.result;
                }
                AdTrackingInfo adTrackingInfo = null;
                AdLoadState mAdLoadState = HelperCache.getInstance().getHelper(mPlacementId);
                if ( mAdLoadState != null && mAdLoadState.getHelper()!= null){
                    adTrackingInfo = mAdLoadState.getHelper().getTrackingInfo();
                }
                return adTrackingInfo;
            }

            @Override
            public void onFail(AdError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, "onFail(AdError)", new Class[]{AdError.class}, void.class).isSupported) {
                    return;
                }
                // A show failure is only forwarded; unlike a load failure, it does not count
                // toward the limit or schedule a refresh.
                if (mListener != null) {
                    mListener.onFail(error);
                }
            }

            @Override
            public void onClose() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClose()", new Class[0], void.class).isSupported) {
                    return;
                }
                if (mListener != null) {
                    mListener.onClose();
                }
                TrackingLogger.logTrackingInfo(mAdTrackingInfo, "close", "success", "");
            }

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], void.class).isSupported) {
                    return;
                }
                if (mListener != null) {
                    mListener.onClick();
                }
                TrackingLogger.logTrackingInfo(mAdTrackingInfo, "click", "success", "");
                TrackingManager.getInstance(activity).track(9,mAdTrackingInfo);
            }
        };
        // False without a manager; otherwise the manager's own result, with show, click, close and
        // failure events delivered through bannerCallback.
        return mAdLoadManager == null ? false : mAdLoadManager.show(activity, adViewContainer, bannerCallback);
    }

}
