/*
 * Wraps a per-placement splash ad manager behind a small API. The context comes from the
 * constructor. The placement id, placement, request parameters and listener are set before load()
 * or show(). setPlacementId fetches the manager, so until it runs, destroy, pause, resume, load
 * and show do nothing useful, and isLoaded and isLoading report false. load() and show() each
 * build an anonymous callback that forwards events to the shared listener. The load callback also
 * reports failures and timeouts to the manager. The show callback logs and tracks impressions and
 * clicks.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackingInfo;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.cache.HelperCache;
import com.ralbetec.jalnoren.ad.strategy.cache.TrackingManager;
import com.ralbetec.jalnoren.ad.strategy.splash.SplashAd;
import com.ralbetec.jalnoren.ad.strategy.splash.SplashInteractionCallback;
import com.ralbetec.jalnoren.ad.strategy.splash.SplashLoadCallback;
import com.ralbetec.jalnoren.ad.strategy.impression.AdLoadState;
import com.ralbetec.jalnoren.ad.strategy.request.AdErrorFactory;
import com.ralbetec.jalnoren.ad.strategy.tracking.TrackingLogger;

public class BSplash {
    private BSplashListener mListener;
    private AdParam.Splash mParam;
    /**
     * Replaced on every setPlacementId call with the manager that SplashAd.getInstance returns for
     * that id.
     */
    private SplashAd mAdLoadManager;
    private AdPlacement mAdPlacement;
    private String mPlacementId;
    private Context mContext;

    public BSplash(Context context) {
        mContext = context;
    }


    /**
     * 销毁
     */
    public void destroy(Context context) {
        // Does nothing if no placement id was ever set, because the manager is still null then.
        if (mAdLoadManager != null) {
            mAdLoadManager.release(context);
        }
    }

    /**
     * 判断广告是否加载完成
     */
    public boolean isLoaded() {
        boolean result = false;
        if (mAdLoadManager != null) {
            result = mAdLoadManager.isLoaded();
        }
        // Logged whether or not a manager exists, so a missing manager shows up as "false" in the
        // log.
        TrackingLogger.logApiResult(mPlacementId, AdFormat.getFormatName(mAdPlacement), "is_loaded", String.valueOf(result));
        return result;
    }

    public boolean isLoading() {
        boolean result = false;
        if (mAdLoadManager != null) {
            result = mAdLoadManager.isLoading();
        }
        TrackingLogger.logApiResult(mPlacementId, AdFormat.getFormatName(mAdPlacement), "is_loading", String.valueOf(result));
        return result;
    }
    /**
     * 开始广告加载流程
     */
    public void load() {
        TrackingLogger.logApiResult(mPlacementId, AdFormat.getFormatName(mAdPlacement), "request", "start");
        // All four values are required. If any is missing, only an error is logged and the
        // listener never hears about this request.
        if (mContext != null && mAdPlacement != null && mParam != null && mListener != null) {
            SplashLoadCallback splashLoadCallback = new SplashLoadCallback() {
                @Override
                public void onFail(AdError error) {
                    // The manager is told about the error before the listener, so its state is
                    // updated by the time the listener reacts.
                    if (mAdLoadManager != null) {
                        mAdLoadManager.onLoadError(error);
                    }
                    if (mListener != null) {
                        mListener.onFail(error);
                    }
                }

                @Override
                public void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, AdNativeBean... data) {
                    if (mListener != null) {
                        AdNativeBean adNativeBean = null;
                        // Only the first bean is passed on. A null or empty array gives a BAdInfo
                        // holding a null bean.
                        if (data != null && data.length != 0) {
                            adNativeBean = data[0];
                        }
                        BAdInfo ad = new BAdInfo(adUnit, adNativeBean);
                        mListener.onLoad(ad);
                    }
                }

                @Override
                public void onTimeout(String placementID) {
                    if (mListener != null) {
                        // A timeout reaches the listener as an ordinary failure with code "301".
                        // The manager is notified after the listener.
                        mListener.onFail(AdErrorFactory.createError("301", "", ""));
                    }
                    if (mAdLoadManager != null) {
                        mAdLoadManager.onLoadTimeout(placementID);
                    }
                }
            };
            // The countdown starts before the request is issued, so the timeout from the
            // parameters covers the whole load. It is started even when the manager is null.
            splashLoadCallback.startCountDown(mParam.getLoadTimeOut());
            if (mAdLoadManager != null) {
                mAdLoadManager.loadSplash(mContext, mAdPlacement, mParam, splashLoadCallback);
            }
        } else {
            LogUtil.e("context、adPlacement、param is null");
        }
    }

    public void pause(Activity activity) {
        if (mAdLoadManager != null) {
            mAdLoadManager.pause(activity);
        }
    }

    public void resume(Activity activity) {
        if (mAdLoadManager != null) {
            mAdLoadManager.resume(activity);
        }
    }

    public void setAdPlacement(AdPlacement adPlacement) {
        this.mAdPlacement = adPlacement;
    }

    /**
     * 透传广告事件监听回调
     */
    public void setListener(BSplashListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置广告请求参数
     */
    public void setParam(AdParam.Splash param) {
        this.mParam = param;
    }

    /**
     * 设置广告位ID
     */
    public void setPlacementId(String placementId) {
        this.mPlacementId = placementId;
        // Uses the context from the constructor, so that context must not be null when this is
        // called.
        mAdLoadManager = SplashAd.getInstance(mContext, placementId);
    }

    /**
     * 展示广告
     */
    public boolean show(Activity activity, ViewGroup adRootLayout) {
        TrackingLogger.logApiResult(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "start");
        SplashInteractionCallback interactionCallback = new SplashInteractionCallback() {
            // Filled only in onShow. Click and close events log whatever onShow captured, which is
            // null if they arrive first.
            AdTrackingInfo mAdTrackingInfo = null;

            // Reads tracking info from the load state cached under this placement id. Returns null
            // when there is no state or no helper.
            private AdTrackingInfo getAdCacheInfo() {
                AdLoadState adLoadState = HelperCache.getInstance().getHelper(mPlacementId);
                if (adLoadState != null && adLoadState.getHelper() != null) {
                    return adLoadState.getHelper().getTrackingInfo();
                }
                return null;
            }

            @Override
            public void onClick() {
                if (mListener != null) {
                    mListener.onClick();
                }
                TrackingLogger.logTrackingInfo(mAdTrackingInfo, "click", "success", "");
                // Click tracking uses the same tracking info that was captured at impression time.
                TrackingManager.getInstance(activity).track(9, mAdTrackingInfo);
            }

            @Override
            public void onClose() {
                if (mListener != null) {
                    mListener.onClose();
                }
                TrackingLogger.logTrackingInfo(mAdTrackingInfo, "close", "success", "");
            }

            @Override
            public void onFail(AdError error) {
                if (mListener != null) {
                    mListener.onFail(error);
                }
            }

            @Override
            public void onShow() {
                if (mListener != null) {
                    mListener.onShow();
                }
                // The lookup runs after the listener is notified and happens on every onShow call,
                // replacing any earlier value.
                mAdTrackingInfo = getAdCacheInfo();
                TrackingLogger.logTrackingInfo(mAdTrackingInfo, "impression", "success", "");
                TrackingManager.getInstance(activity).track(8, mAdTrackingInfo);
            }

            @Override
            public void onSkip() {
                if (mListener != null) {
                    mListener.onSkip();
                }
            }

            @Override
            public void onTimeOver() {
                if (mListener != null) {
                    mListener.onTimeOver();
                }
            }
        };
        if (mAdLoadManager != null) {
            // Returns the manager's result. It is false when no placement id has been set.
            return mAdLoadManager.show(activity, adRootLayout, interactionCallback);
        }
        return false;
    }

}
