/*
 * Base for ad-provider helpers. It holds per-helper state, puts native ads into a chosen
 * BaseNativeView, and offers final callback methods that pass each ad event to a caller-supplied
 * listener and to the global AllAdListener taken from JalnoRenAd's config. Every callback reads
 * the provider type and unit id from adParam in the calling thread, then hands a Runnable to
 * ThreadHelper.postUiThread; that Runnable logs the event, calls the specific listener if it is
 * non-null, and may notify the global listener. mRequestMap links the event types: a request
 * records a start time, a load turns it into elapsed milliseconds, and a failure discards it.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.INativeElementLimit;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackingInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础帮助类，负责和广告平台对接
 */
public abstract class BaseHelper {

    /**
     * Held only for subclasses and callers through getTrackingInfo/setTrackingInfo; nothing in
     * this class reads it.
     */
    private AdTrackingInfo mTrackingInfo;
    private AdPlacement.AdUnit mAdUnit;
    /**
     * Package-private so same-package code can read it directly; nothing in this class branches on
     * it, it is only stored and returned.
     */
    boolean isRefresh = false;
    //记录请求开始时间，用于计算请求耗时
    Map<AdParam.Base, Long> mRequestMap = new HashMap<>();
    /**
     * The Context is neither used nor stored here, so a subclass that needs it must keep its own
     * reference.
     */
    public BaseHelper(Context context) {
    }

    /**
     * Default does nothing; a subclass that loads ads overrides it and is expected to report
     * progress through the callbackX methods below.
     */
    public void load(AdParam.Base adParam) {

    }

    /**
     * Returns whatever setAdUnit last stored, or null if it was never called; this class only
     * stores the unit and never reads it.
     */
    public AdPlacement.AdUnit getAdUnit() {
        return mAdUnit;
    }

    public void setAdUnit(AdPlacement.AdUnit adUnit) {
        mAdUnit = adUnit;
    }

    /**
     * Returns the value stored by setTrackingInfo, or null before that call.
     */
    public AdTrackingInfo getTrackingInfo() {
        return mTrackingInfo;
    }

    public void setTrackingInfo(AdTrackingInfo trackingInfo) {
        mTrackingInfo = trackingInfo;
    }

    /**
     * Reports the flag last stored by setRefresh, false by default.
     */
    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * Only stores the flag; no load or show path in this class reacts to it.
     */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    /**
     * No-op by default, like resume, for helpers that have no lifecycle work to forward.
     */
    public void pause() {

    }

    public void resume() {

    }

    /**
     * Each concrete helper must supply its own teardown; this class releases nothing itself, not
     * even mRequestMap or mBaseNativeView.
     */
    public abstract void destroy();

    /**
     * Set by every showNativeForHybrid call and left null when no view is found, so it reflects
     * only the latest show attempt.
     */
    protected BaseNativeView mBaseNativeView;
    /**
     * Also overwritten by each showNativeForHybrid call, even one that returns false.
     */
    protected IBaseNativeViewListener mBaseNativeViewListener;

    /**
     * May return null before any show, or after a show that found no view.
     */
    public BaseNativeView getBaseNativeView() {
        return mBaseNativeView;
    }

    /**
     * Calls showNativeForHybrid with a listener that turns view events into the native callbacks
     * below, and returns the same success flag.
     */
    public boolean showNative(AdParam.Native adParam, ViewGroup container, AdNativeBean adNativeBean) {
        // The anonymous listener reads the field mNativeListener each time an event fires, not
        // when showNative is called, so a listener assigned later still receives show, close, fail
        // and click events.
        return showNativeForHybrid(adParam, container, adNativeBean, new IBaseNativeViewListener() {
            @Override
            public void onAdShow() {
                callbackNativeShow(adParam, mNativeListener);
            }

            @Override
            public void onAdClose() {
                callbackNativeClose(adParam, mNativeListener);
            }

            @Override
            public void onAdFail(int errCode, String errMsg) {
                // Sends a view failure down the render-fail path, which notifies both onRenderFail
                // and onFail; errCode is boxed to an Integer here.
                callbackRenderFail(adParam, mNativeListener, errCode, errMsg);
            }

            @Override
            public void onAdClick() {
                callbackNativeClick(adParam, mNativeListener);
            }
        });
    }

    /**
     * Only reaches the view from the latest showNativeForHybrid; a view shown earlier and since
     * replaced in the field is not destroyed by this method.
     */
    public void destroyNativeForHybrid() {
        if (mBaseNativeView != null) {
            mBaseNativeView.destroyNative();
        }
    }

    /**
     * Returns false only when neither the per-provider map nor the default view yields a
     * BaseNativeView; in that case nothing is shown and prepare is not called.
     */
    public boolean showNativeForHybrid(AdParam.Native adParam, ViewGroup container, AdNativeBean adNativeBean, IBaseNativeViewListener baseNativeViewListener) {
        // Stored before the view lookup, so the field keeps this listener even when the method
        // later returns false.
        this.mBaseNativeViewListener = baseNativeViewListener;
        // Looks up a view keyed by this param's provider type and casts the result; a map value of
        // another type would make this cast throw ClassCastException.
        mBaseNativeView = (BaseNativeView) adParam.getBaseNativeViewMap().get(adParam.getAdProviderType());
        if (mBaseNativeView == null) {
            // Falls back to the param's default view only when no view was registered for the
            // provider type.
            mBaseNativeView = adParam.getDefaultBaseNativeView();
        }
        if (mBaseNativeView == null) {
            LogUtil.e("showNativeForHybrid mBaseNativeView is null");
            return false;
        }
        // showNative runs before prepare, so a subclass's prepare sees a view that has already
        // been given the bean, container and listener.
        mBaseNativeView.showNative(adParam, adNativeBean, container, baseNativeViewListener);
        prepare(adParam, mBaseNativeView, container, adNativeBean, baseNativeViewListener);
        return true;
    }

    /**
     * Empty hook; subclasses override it to bind provider-specific work to the view after it has
     * been shown.
     */
    public void prepare(AdParam.Native adParam, BaseNativeView baseNativeView, ViewGroup container, AdNativeBean adNativeBean, IBaseNativeViewListener baseNativeViewListener) {
    }

    /**
     * Read lazily by the listener built in showNative; while it is null, the native callbacks
     * still log and notify the global listener but skip the per-ad listener.
     */
    protected IAdListener.NativeListener mNativeListener;

    /**
     * Returns true without checking when the param, bean, bean content or element limit is
     * missing, so a missing limit counts as met.
     */
    public boolean meetNativeElement(AdParam.Base adParam, AdNativeBean adNativeBean) {
        if (adParam == null || adNativeBean == null || adNativeBean.getContent() == null || adParam.getNativeElementLimit() == null) {
            return true;
        }
        AdNativeContentBean content = adNativeBean.getContent();
        INativeElementLimit nativeElementLimit = adParam.getNativeElementLimit();
        // 元素编号：0 图标，1 标题，2 描述，3 图片
        List<Integer> availableList = new ArrayList<>();
        // TextUtils.isEmpty treats both null and "" as missing, so only a non-empty icon adds code
        // 0; the title and description checks below work the same way.
        if (!TextUtils.isEmpty(content.getIcon())) {
            availableList.add(0);
        }
        if (!TextUtils.isEmpty(content.getTitle())) {
            availableList.add(1);
        }
        if (!TextUtils.isEmpty(content.getDescription())) {
            availableList.add(2);
        }
        // The image list counts as present only when it is non-null and holds at least one entry.
        if (content.getImgList() != null && !content.getImgList().isEmpty()) {
            availableList.add(3);
        }
        // The limit object alone decides the result. Example: a non-empty icon and title, an empty
        // description and a one-item image list give the list [0, 1, 3], in that order.
        return nativeElementLimit.isAvailable(availableList);
    }

    /**
     * Builds a text summary of the bean's icon, title and image list; it returns "" when the bean
     * or its content is null.
     */
    public String getNativeElementForMeet(AdNativeBean adNativeBean) {
        if (adNativeBean == null) {
            return "";
        }
        AdNativeContentBean content = adNativeBean.getContent();
        if (content == null) {
            return "";
        }
        // String concatenation prints null fields as "null" and the list through its toString.
        // Example: icon "a", title "b" and a null list give "icon:a,title:b,image:null". The
        // description is not included.
        return "icon:" + content.getIcon() + ",title:" + content.getTitle() + ",image:" + content.getImgList();
    }

    /**
     * 对外部开屏回调监听，负责对监听回调就行统一分发
     *
     * @param adParam                {@link com.ralbetec.jalnoren.ad.core.AdParam.Splash}
     * @param splashListener         {@link com.ralbetec.jalnoren.ad.core.IAdListener.SplashListener}
     * @param adNativeBeanSplashList 异步获取到的开屏原生对象的集合
     */
    public final void callbackSplashLoad(final AdParam.Base adParam,
                                         final IAdListener.SplashListener splashListener,
                                         final AdNativeBean... adNativeBeanSplashList) {
        // adParam is dereferenced here, in the calling thread, so a null param throws before
        // anything is posted; the same holds for every callback below.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        // Logging and the listener calls happen inside this Runnable, so they run whenever
        // ThreadHelper executes it, not inline in this method.
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "请求成功了, param:" + adParam);
                // For load events the global listener is notified first (with the request
                // duration) and the per-ad listener second; show and click events use the reverse
                // order.
                onLoadInAllListener(adParam);
                if (splashListener != null) {
                    // The varargs array is passed through unchanged; calling with no beans gives
                    // the listener an empty array.
                    splashListener.onLoad(adProviderType, adNativeBeanSplashList);
                }
            }
        });
    }

    /**
     * 对外部开屏视图展现监听，负责对监听回调就行统一分发
     *
     * @param adParam        {@link com.ralbetec.jalnoren.ad.core.AdParam.Splash}
     * @param splashListener {@link com.ralbetec.jalnoren.ad.core.IAdListener.SplashListener}
     */
    public final void callbackSplashShow(final AdParam.Base adParam,
                                         final IAdListener.SplashListener splashListener) {
        // The splash listener's onShow runs before the global onShow.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "展示了, param:" + adParam);
                if (splashListener != null) {
                    splashListener.onShow(adProviderType);
                }
                onShowInAllListener(adParam);
            }
        });
    }

    /**
     * 对外部开屏关闭监听，负责对监听回调就行统一分发
     *
     * @param adParam        {@link com.ralbetec.jalnoren.ad.core.AdParam.Splash}
     * @param splashListener {@link com.ralbetec.jalnoren.ad.core.IAdListener.SplashListener}
     */
    public final void callbackSplashClose(final AdParam.Base adParam,
                                          final IAdListener.SplashListener splashListener) {
        // Close events reach only the splash listener; the global listener has no close
        // notification.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "关闭了, param:" + adParam);
                if (splashListener != null) {
                    splashListener.onClose(adProviderType);
                }
            }
        });
    }

    /**
     * 对外部开屏点击跳过监听，负责对监听回调就行统一分发
     *
     * @param adParam        {@link com.ralbetec.jalnoren.ad.core.AdParam.Splash}
     * @param splashListener {@link com.ralbetec.jalnoren.ad.core.IAdListener.SplashListener}
     */
    public final void callbackSplashSkip(final AdParam.Base adParam,
                                         final IAdListener.SplashListener splashListener) {
        // A skip is reported only to the splash listener; neither the global listener nor the
        // timing map is involved.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "跳过了, param:" + adParam);
                if (splashListener != null) {
                    splashListener.onSkip(adProviderType);
                }
            }
        });
    }

    /**
     * 对外部开屏点击监听，负责对监听回调就行统一分发
     *
     * @param adParam        {@link com.ralbetec.jalnoren.ad.core.AdParam.Splash}
     * @param splashListener {@link com.ralbetec.jalnoren.ad.core.IAdListener.SplashListener}
     */
    public final void callbackSplashClick(final AdParam.Base adParam,
                                          final IAdListener.SplashListener splashListener) {
        // Click is sent to the splash listener first and then to the global onClick.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "点击了, param:" + adParam);
                if (splashListener != null) {
                    splashListener.onClick(adProviderType);
                }
                onClickInAllListener(adParam);
            }
        });
    }

    /**
     * 对外部开屏视图超时监听，负责对监听回调就行统一分发
     *
     * @param adParam        {@link com.ralbetec.jalnoren.ad.core.AdParam.Splash}
     * @param splashListener {@link com.ralbetec.jalnoren.ad.core.IAdListener.SplashListener}
     */
    public final void callbackSplashTimeOver(final AdParam.Base adParam,
                                             final IAdListener.SplashListener splashListener) {
        // A time-out is only logged and sent to the splash listener's onTimeOver.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "超时了, param:" + adParam);
                if (splashListener != null) {
                    splashListener.onTimeOver(adProviderType);
                }
            }
        });
    }

    /**
     * 对外部横幅回调监听，负责对监听回调就行统一分发
     *
     * @param adParam        {@link com.ralbetec.jalnoren.ad.core.AdParam.Banner}
     * @param bannerListener {@link com.ralbetec.jalnoren.ad.core.IAdListener.BannerListener}
     * @param adNativeList   异步获取到的横幅原生对象的集合
     */
    public final void callbackBannerLoad(final AdParam.Base adParam,
                                         final IAdListener.BannerListener bannerListener,
                                         final AdNativeBean... adNativeList) {
        // Same flow as the splash load: global onLoad with the elapsed request time first, then
        // the banner listener with the beans array.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "请求成功了, param:" + adParam);
                onLoadInAllListener(adParam);
                if (bannerListener != null) {
                    bannerListener.onLoad(adProviderType, adNativeList);
                }

            }
        });
    }

    /**
     * 对外部横幅视图展现监听，负责对监听回调就行统一分发
     *
     * @param adParam        {@link com.ralbetec.jalnoren.ad.core.AdParam.Banner}
     * @param bannerListener {@link com.ralbetec.jalnoren.ad.core.IAdListener.BannerListener}
     */
    public final void callbackBannerShow(final AdParam.Base adParam,
                                         final IAdListener.BannerListener bannerListener) {
        // Banner listener first, then global onShow.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "展示了, param:" + adParam);
                if (bannerListener != null) {
                    bannerListener.onShow(adProviderType);
                }
                onShowInAllListener(adParam);
            }
        });
    }

    /**
     * 对外部横幅关闭监听，负责对监听回调就行统一分发
     *
     * @param adParam        {@link com.ralbetec.jalnoren.ad.core.AdParam.Banner}
     * @param bannerListener {@link com.ralbetec.jalnoren.ad.core.IAdListener.BannerListener}
     */
    public final void callbackBannerClose(final AdParam.Base adParam,
                                          final IAdListener.BannerListener bannerListener) {
        // Banner close notifies only the banner listener.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "关闭了, param:" + adParam);
                if (bannerListener != null) {
                    bannerListener.onClose(adProviderType);
                }
            }
        });
    }

    /**
     * 对外部横幅点击监听，负责对监听回调就行统一分发
     *
     * @param adParam        {@link com.ralbetec.jalnoren.ad.core.AdParam.Banner}
     * @param bannerListener {@link com.ralbetec.jalnoren.ad.core.IAdListener.BannerListener}
     */
    public final void callbackBannerClick(final AdParam.Base adParam,
                                          final IAdListener.BannerListener bannerListener) {
        // Banner click goes to the banner listener and then to the global onClick.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "点击了, param:" + adParam);
                if (bannerListener != null) {
                    bannerListener.onClick(adProviderType);
                }
                onClickInAllListener(adParam);
            }
        });
    }

    /**
     * 对外部原生广告回调监听，负责对监听回调就行统一分发
     *
     * @param adParam        {@link AdParam.Native}
     * @param nativeListener {@link IAdListener.NativeListener}
     * @param adNativeList   异步获取到的原生广告对象的集合
     */
    public final void callbackNativeLoad(final AdParam.Base adParam,
                                         final IAdListener.NativeListener nativeListener,
                                         final List adNativeList) {
        // adNativeList must be non-null: its size() is read in the log message inside the
        // Runnable, so a null list throws there before any listener is called.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "请求成功了, 请求到" +
                        adNativeList.size() + "个广告, param:" + adParam);
                onLoadInAllListener(adParam);
                if (nativeListener != null) {
                    // The raw List is passed to the listener as is; elements are neither checked
                    // nor copied here.
                    nativeListener.onLoad(adProviderType, adNativeList);
                }
            }
        });
    }

    /**
     * 对外部原生广告视图展现监听，负责对监听回调就行统一分发
     *
     * @param adParam        {@link com.ralbetec.jalnoren.ad.core.AdParam.Native}
     * @param nativeListener {@link com.ralbetec.jalnoren.ad.core.IAdListener.NativeListener}
     */
    public final void callbackNativeShow(final AdParam.Base adParam,
                                         final IAdListener.NativeListener nativeListener) {
        // Native listener's onShow first, then the global onShow.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "展示了, param:" + adParam);
                if (nativeListener != null) {
                    nativeListener.onShow(adProviderType);
                }
                onShowInAllListener(adParam);
            }
        });
    }

    /**
     * 对外部原生广告关闭监听，负责对监听回调就行统一分发
     *
     * @param adParam        {@link com.ralbetec.jalnoren.ad.core.AdParam.Native}
     * @param nativeListener {@link com.ralbetec.jalnoren.ad.core.IAdListener.NativeListener}
     */
    public final void callbackNativeClose(final AdParam.Base adParam,
                                          final IAdListener.NativeListener nativeListener) {
        // Native close notifies only the native listener.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "关闭了, param:" + adParam);
                if (nativeListener != null) {
                    nativeListener.onClose(adProviderType);
                }
            }
        });
    }

    /**
     * 对外部原生广告点击监听，负责对监听回调就行统一分发
     *
     * @param adParam        {@link com.ralbetec.jalnoren.ad.core.AdParam.Native}
     * @param nativeListener {@link com.ralbetec.jalnoren.ad.core.IAdListener.NativeListener}
     */
    public final void callbackNativeClick(final AdParam.Base adParam,
                                          final IAdListener.NativeListener nativeListener) {
        // Native click goes to the native listener and then to the global onClick.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "点击了, param:" + adParam);
                if (nativeListener != null) {
                    nativeListener.onClick(adProviderType);
                }
                onClickInAllListener(adParam);
            }
        });
    }

    /**
     * 对外部流式加载广告监听，负责对监听回调就行统一分发
     *
     * @param adParam        {@link com.ralbetec.jalnoren.ad.core.AdParam.Native}
     * @param nativeListener {@link com.ralbetec.jalnoren.ad.core.IAdListener.NativeListener}
     * @param adNativeList   异步获取到的流式加载对象的集合
     */
    public final void callbackStreamLoad(final AdParam.Base adParam,
                                         final IAdListener.NativeListener nativeListener,
                                         final List adNativeList) {
        // Behaves the same as callbackNativeLoad and calls the same onLoad on the native listener,
        // so that listener cannot tell the two kinds of load apart.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "请求成功了, 请求到" +
                        adNativeList.size() + "个广告, param:" + adParam);
                onLoadInAllListener(adParam);
                if (nativeListener != null) {
                    nativeListener.onLoad(adProviderType, adNativeList);
                }
            }
        });
    }

    /**
     * 对外部插屏广告回调监听，负责对监听回调就行统一分发
     *
     * @param adParam           {@link AdParam.Interstitial}
     * @param interstitialListener {@link IAdListener.InterstitialListener}
     */
    public final void callbackInterstitialLoad(final AdParam.Base adParam,
                                            final IAdListener.InterstitialListener interstitialListener) {
        // Interstitial load reports the request time to the global listener and then calls onLoad
        // with just the provider type, since no ad object is passed.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "请求成功了, param:" + adParam);
                onLoadInAllListener(adParam);
                if (interstitialListener != null) {
                    interstitialListener.onLoad(adProviderType);
                }
            }
        });
    }

    /**
     * 对外部插屏广告视图展现监听，负责对监听回调就行统一分发
     *
     * @param adParam           {@link AdParam.Interstitial}
     * @param interstitialListener {@link IAdListener.InterstitialListener}
     */
    public final void callbackInterstitialShow(final AdParam.Base adParam,
                                            final IAdListener.InterstitialListener interstitialListener) {
        // Interstitial listener first, then the global onShow.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "展示了, param:" + adParam);
                if (interstitialListener != null) {
                    interstitialListener.onShow(adProviderType);
                }
                onShowInAllListener(adParam);
            }
        });
    }

    /**
     * 对外部插屏广告关闭监听，负责对监听回调就行统一分发
     *
     * @param adParam           {@link AdParam.Interstitial}
     * @param interstitialListener {@link IAdListener.InterstitialListener}
     */
    public final void callbackInterstitialClose(final AdParam.Base adParam,
                                             final IAdListener.InterstitialListener interstitialListener) {
        // Interstitial close reaches only the interstitial listener.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "关闭了, param:" + adParam);
                if (interstitialListener != null) {
                    interstitialListener.onClose(adProviderType);
                }
            }
        });
    }

    /**
     * 对外部插屏广告点击监听，负责对监听回调就行统一分发
     *
     * @param adParam           {@link AdParam.Interstitial}
     * @param interstitialListener {@link IAdListener.InterstitialListener}
     */
    public final void callbackInterstitialClick(final AdParam.Base adParam,
                                             final IAdListener.InterstitialListener interstitialListener) {
        // Click goes to the interstitial listener and then to the global onClick.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "点击了, param:" + adParam);
                if (interstitialListener != null) {
                    interstitialListener.onClick(adProviderType);
                }
                onClickInAllListener(adParam);
            }
        });
    }

    /**
     * 对外部原生模板广告回调监听，负责对监听回调就行统一分发
     *
     * @param adParam               {@link AdParam.Native}
     * @param nativeExpressListener {@link IAdListener.NativeExpressListener}
     * @param adNative              调用原生广告对象方法返回的原生模板广告对象
     */
    public final void callbackNativeExpressLoad(final AdParam.Base adParam,
                                                final Object adNative,
                                                final IAdListener.NativeExpressListener nativeExpressListener) {
        // The ad object is passed through untyped as Object; the load also ends the request timing
        // through the global notification.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "请求成功了, param:" + adParam);
                onLoadInAllListener(adParam);
                if (nativeExpressListener != null) {
                    nativeExpressListener.onLoad(adProviderType, adNative);
                }
            }
        });
    }

    /**
     * 对外部原生模板广告渲染成功监听，负责对监听回调就行统一分发
     *
     * @param adParam               {@link AdParam.Native}
     * @param nativeExpressListener {@link IAdListener.NativeExpressListener}
     * @param adNative              调用原生广告对象方法返回的原生模板广告对象
     */
    public final void callbackNativeExpressRenderSuccess(final AdParam.Base adParam,
                                                         final Object adNative,
                                                         final IAdListener.NativeExpressListener nativeExpressListener) {
        // Render success is only logged and sent to the express listener; it does not touch the
        // global listener or mRequestMap.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "渲染成功, param:" + adParam);
                if (nativeExpressListener != null) {
                    nativeExpressListener.onRenderSuccess(adProviderType, adNative);
                }
            }
        });
    }

    /**
     * 对外部原生模板广告展现监听，负责对监听回调就行统一分发
     *
     * @param adParam               {@link AdParam.Native}
     * @param nativeExpressListener {@link IAdListener.NativeExpressListener}
     * @param adNative              调用原生广告对象方法返回的原生模板广告对象
     */
    public final void callbackNativeExpressShow(final AdParam.Base adParam,
                                                final Object adNative,
                                                final IAdListener.NativeExpressListener nativeExpressListener) {
        // Express listener's onShow with the ad object first, then the global onShow.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "展示了, param:" + adParam);
                if (nativeExpressListener != null) {
                    nativeExpressListener.onShow(adProviderType, adNative);
                }
                onShowInAllListener(adParam);
            }
        });
    }

    /**
     * 对外部原生模板广告关闭监听，负责对监听回调就行统一分发
     *
     * @param adParam               {@link AdParam.Native}
     * @param nativeExpressListener {@link IAdListener.NativeExpressListener}
     * @param adNative              调用原生广告对象方法返回的原生模板广告对象
     */
    public final void callbackNativeExpressClose(final AdParam.Base adParam,
                                                 final Object adNative,
                                                 final IAdListener.NativeExpressListener nativeExpressListener) {
        // Express close notifies only the express listener.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "关闭了, param:" + adParam);
                if (nativeExpressListener != null) {
                    nativeExpressListener.onClose(adProviderType, adNative);
                }
            }
        });
    }

    /**
     * 对外部原生模板广告点击监听，负责对监听回调就行统一分发
     *
     * @param adParam               {@link AdParam.Native}
     * @param nativeExpressListener {@link IAdListener.NativeExpressListener}
     * @param adNative              调用原生广告对象方法返回的原生模板广告对象
     */
    public final void callbackNativeExpressClick(final AdParam.Base adParam,
                                                 final Object adNative,
                                                 final IAdListener.NativeExpressListener nativeExpressListener) {
        // Express click goes to the express listener with the ad object, then to the global
        // onClick.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "点击了, param:" + adParam);
                if (nativeExpressListener != null) {
                    nativeExpressListener.onClick(adProviderType, adNative);
                }
                onClickInAllListener(adParam);
            }
        });
    }

    /**
     * 对外部广告渲染失败监听，负责对监听回调就行统一分发
     *
     * @param adParam         {@link AdParam.Base}
     * @param baseListener       {@link IAdListener.BaseListener}
     * @param errorCode       错误码
     * @param errorMessage    错误描述码
     */
    public final void callbackRenderFail(final AdParam.Base adParam,
                                         final IAdListener.BaseListener baseListener,
                                         final Integer errorCode, final String errorMessage) {
        // errorCode must be non-null: it is unboxed to int when passed to
        // onRenderFailInAllListener and onFailInAllListener, which would throw
        // NullPointerException inside the Runnable after the base listener has already been
        // called.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "广告渲染失败了," +
                        "错误码：" + errorCode + ",错误信息：" + errorMessage + ", param:" + adParam);
                if (baseListener != null) {
                    // A null message is replaced by "" for the base listener, so that listener
                    // always receives a non-null string.
                    baseListener.onRenderFail(adProviderType, errorCode, errorMessage == null ? "" : errorMessage);
                }
                if (baseListener != null) {
                    // onFail follows onRenderFail, so a listener that handles failures only in
                    // onFail still sees render failures.
                    baseListener.onFail(adProviderType, errorCode, errorMessage == null ? "" : errorMessage);
                }
                // The global listener receives both notifications too, but with the original
                // message, which may be null; both calls also drop any pending request time for
                // this param.
                onRenderFailInAllListener(adParam, errorCode, errorMessage);
                onFailInAllListener(adParam, errorCode, errorMessage);
            }
        });
    }


    /**
     * 对外部激励视频回调监听，负责对监听回调就行统一分发
     *
     * @param adParam               {@link AdParam.RewardVideo}
     * @param rewardVideoListener    {@link IAdListener.RewardVideoListener}
     */
    public final void callbackRewardVideoLoad(final AdParam.Base adParam,
                                              final IAdListener.RewardVideoListener rewardVideoListener) {
        // Reward-video load reports the request duration to the global listener before calling the
        // reward listener's onLoad.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "请求成功了, param:" + adParam);
                onLoadInAllListener(adParam);
                if (rewardVideoListener != null) {
                    rewardVideoListener.onLoad(adProviderType);
                }
            }
        });
    }

    /**
     * Caching is only logged and sent to the reward listener; it leaves the global listener and
     * the request timing alone.
     */
    public final void callbackRewardVideoCached(final AdParam.Base adParam,
                                                final IAdListener.RewardVideoListener rewardVideoListener) {
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "视频已缓存");
                if (rewardVideoListener != null) {
                    rewardVideoListener.onVideoCached(adProviderType);
                }
            }
        });
    }


    /**
     * Reward listener's onShow first, then the global onShow.
     */
    public final void callbackRewardVideoShow(final AdParam.Base adParam,
                                              final IAdListener.RewardVideoListener rewardVideoListener) {
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "展示了, param:" + adParam);
                if (rewardVideoListener != null) {
                    rewardVideoListener.onShow(adProviderType);
                }
                onShowInAllListener(adParam);
            }
        });
    }

    /**
     * Calls the reward listener's onReward; no reward amount or name is passed along, only the
     * provider type.
     */
    public final void callbackRewardVideoVerify(final AdParam.Base adParam,
                                                final IAdListener.RewardVideoListener rewardVideoListener) {
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "激励验证");
                if (rewardVideoListener != null) {
                    rewardVideoListener.onReward(adProviderType);
                }
            }
        });
    }

    /**
     * Completion of playback reaches only the reward listener's onVideoComplete.
     */
    public final void callbackRewardVideoComplete(final AdParam.Base adParam,
                                                  final IAdListener.RewardVideoListener rewardVideoListener) {
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "播放完成");
                if (rewardVideoListener != null) {
                    rewardVideoListener.onVideoComplete(adProviderType);
                }
            }
        });
    }

    /**
     * A skip reaches only the reward listener's onSkip.
     */
    public final void callbackRewardVideoSkip(final AdParam.Base adParam,
                                              final IAdListener.RewardVideoListener rewardVideoListener) {
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "播放跳过");
                if (rewardVideoListener != null) {
                    rewardVideoListener.onSkip(adProviderType);
                }
            }
        });
    }

    /**
     * Close reaches only the reward listener.
     */
    public final void callbackRewardVideoClose(final AdParam.Base adParam,
                                               final IAdListener.RewardVideoListener rewardVideoListener) {
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "关闭了, param:" + adParam);
                if (rewardVideoListener != null) {
                    rewardVideoListener.onClose(adProviderType);
                }
            }
        });
    }

    /**
     * Click goes to the reward listener and then to the global onClick.
     */
    public final void callbackRewardVideoClick(final AdParam.Base adParam,
                                               final IAdListener.RewardVideoListener rewardVideoListener) {
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "点击了, param:" + adParam);
                if (rewardVideoListener != null) {
                    rewardVideoListener.onClick(adProviderType);
                }
                onClickInAllListener(adParam);
            }
        });
    }


    /**
     * 对外部全屏视频回调监听，负责对监听回调就行统一分发
     *
     * @param adParam              {@link AdParam.FullVideo}
     * @param fullVideoListener    {@link IAdListener.FullVideoListener}
     */
    public final void callbackFullVideoLoad(final AdParam.Base adParam,
                                            final IAdListener.FullVideoListener fullVideoListener) {
        // Full-video load reports the request duration to the global listener first, then calls
        // the full-video listener's onLoad.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "请求成功了, param:" + adParam);
                onLoadInAllListener(adParam);
                if (fullVideoListener != null) {
                    fullVideoListener.onLoad(adProviderType);
                }
            }
        });
    }

    /**
     * Caching is only logged and sent to the full-video listener.
     */
    public final void callbackFullVideoCached(final AdParam.Base adParam,
                                              final IAdListener.FullVideoListener fullVideoListener) {
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "视频已缓存");
                if (fullVideoListener != null) {
                    fullVideoListener.onVideoCached(adProviderType);
                }
            }
        });
    }


    /**
     * Full-video listener's onShow first, then the global onShow.
     */
    public final void callbackFullVideoShow(final AdParam.Base adParam,
                                            final IAdListener.FullVideoListener fullVideoListener) {
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "展示了, param:" + adParam);
                if (fullVideoListener != null) {
                    fullVideoListener.onShow(adProviderType);
                }
                onShowInAllListener(adParam);
            }
        });
    }

    /**
     * Calls the full-video listener's onSkip only; the global listener is not told.
     */
    public final void callbackFullVideoSkip(final AdParam.Base adParam,
                                            final IAdListener.FullVideoListener fullVideoListener) {
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "关闭了, param:" + adParam);
                if (fullVideoListener != null) {
                    fullVideoListener.onSkip(adProviderType);
                }
            }
        });
    }


    /**
     * Full-video close reaches only the full-video listener.
     */
    public final void callbackFullVideoClose(final AdParam.Base adParam,
                                             final IAdListener.FullVideoListener fullVideoListener) {
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "关闭了, param:" + adParam);
                if (fullVideoListener != null) {
                    fullVideoListener.onClose(adProviderType);
                }
            }
        });
    }

    /**
     * Click goes to the full-video listener and then to the global onClick.
     */
    public final void callbackFullVideoClick(final AdParam.Base adParam,
                                             final IAdListener.FullVideoListener fullVideoListener) {
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "点击了, param:" + adParam);
                if (fullVideoListener != null) {
                    fullVideoListener.onClick(adProviderType);
                }
                onClickInAllListener(adParam);
            }
        });
    }


    /**
     * 对外部广告开始请求回调监听，负责对监听回调就行统一分发
     *
     * @param adParam           {@link AdParam.Base}
     * @param baseListener         {@link IAdListener.BaseListener}
     */
    public final void callbackRequest(final AdParam.Base adParam,
                                      final IAdListener.BaseListener baseListener) {
        // Starts the timing that a later load callback reports; a load with no prior
        // callbackRequest for an equal param reports 0 ms.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        // The simple class name is taken in the calling thread and then shown in the log after
        // "Helper:".
        final String helperName = getClass().getSimpleName();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "开始请求了, Helper:" + helperName + ", param:" + adParam);
                if (baseListener != null) {
                    baseListener.onRequest(adProviderType);
                }
                // Runs after the base listener's onRequest; this is where the start time is
                // recorded in mRequestMap.
                onRequestInAllListener(adParam);
            }
        });
    }

    /**
     * 对外部广告请求失败回调监听，负责对监听回调就行统一分发
     *
     * @param adParam         {@link AdParam.Base}
     * @param baseListener       {@link IAdListener.BaseListener}
     * @param errorCode       错误码
     * @param errorMessage    错误描述码
     */
    public final void callbackRequestFail(final AdParam.Base adParam,
                                          final IAdListener.BaseListener baseListener,
                                          final Integer errorCode, final String errorMessage) {
        // Like callbackRenderFail, errorCode must be non-null because onFailInAllListener takes an
        // int.
        final AdProviderType adProviderType = adParam.getAdProviderType();
        final String adUnitId = adParam.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(adProviderType +
                        " " + adUnitId + " " +
                        BaseHelper.this.getClass().getSimpleName() +
                        ": " + "请求广告失败了," +
                        "错误码：" + errorCode + ",错误信息：" + errorMessage + ", param:" + adParam);
                if (baseListener != null) {
                    // Calls onRequestFail and then onFail, both with a null message replaced by
                    // "".
                    baseListener.onRequestFail(adProviderType, errorCode, errorMessage == null ? "" : errorMessage);
                }
                if (baseListener != null) {
                    baseListener.onFail(adProviderType, errorCode, errorMessage == null ? "" : errorMessage);
                }
                // Only the general failure reaches the global listener, so a request failure is
                // not reported as a render failure there; it also drops the stored start time.
                onFailInAllListener(adParam, errorCode, errorMessage);
            }
        });
    }


    /**
     * Reports how long the request took. Example: callbackRequest records 1000 ms and the load
     * Runnable runs at 1350 ms, so onLoad receives 350. Map lookups depend on AdParam.Base's
     * equals and hashCode.
     */
    private void onLoadInAllListener(AdParam.Base adParam) {
        IAdListener.AllAdListener allAdListener = JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        long consume = 0;
        // Without a stored start for this param the duration stays 0.
        if (mRequestMap.containsKey(adParam)) {
            consume = System.currentTimeMillis() - mRequestMap.get(adParam);
            // Removing the entry means a second load for the same param, without a new request,
            // reports 0 ms.
            mRequestMap.remove(adParam);
        }
        if (allAdListener != null) {
            allAdListener.onLoad(adParam, consume);
        }
    }

    /**
     * Only forwards to the global listener if one is configured; the timing map is not touched.
     */
    private void onShowInAllListener(AdParam.Base adParam) {
        IAdListener.AllAdListener allAdListener = JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        if (allAdListener != null) {
            allAdListener.onShow(adParam);
        }
    }


    /**
     * Same pattern as onShowInAllListener, for clicks.
     */
    private void onClickInAllListener(AdParam.Base adParam) {
        IAdListener.AllAdListener allAdListener = JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        if (allAdListener != null) {
            allAdListener.onClick(adParam);
        }
    }

    /**
     * The global onRequest is called before the start time is stored, so time spent in that
     * listener is not counted in the request duration.
     */
    private void onRequestInAllListener(AdParam.Base adParam) {
        IAdListener.AllAdListener allAdListener = JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        if (allAdListener != null) {
            allAdListener.onRequest(adParam);
        }
        // A second request for an equal param overwrites the earlier start time, so the duration
        // is measured from the latest request.
        mRequestMap.put(adParam, System.currentTimeMillis());
    }

    /**
     * Clears the pending start time so that a later load for this param does not report a stale
     * duration.
     */
    private void onRenderFailInAllListener(AdParam.Base adParam, int errorCode, String errorMessage) {
        IAdListener.AllAdListener allAdListener = JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        if (mRequestMap.containsKey(adParam)) {
            mRequestMap.remove(adParam);
        }
        if (allAdListener != null) {
            allAdListener.onRenderFail(adParam, errorCode, errorMessage);
        }
    }


    /**
     * Also clears the pending start time; after a render failure it runs second, so the
     * containsKey check finds the entry already gone and nothing is removed.
     */
    private void onFailInAllListener(AdParam.Base adParam, int errorCode, String errorMessage) {
        IAdListener.AllAdListener allAdListener = JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        if (mRequestMap.containsKey(adParam)) {
            mRequestMap.remove(adParam);
        }
        if (allAdListener != null) {
            allAdListener.onFail(adParam, errorCode, errorMessage);
        }
    }

}
