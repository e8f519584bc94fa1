/*
 * Bridges one mediation request to the JalnoRenAd singleton for native ads. loadAd2 starts an SDK
 * load with a listener that sends load results and request failures to the base LoadCallback, and
 * sends render failures, shows, clicks and closes to the NativeAdListener stored by show.
 * onAdLoaded and onAdFailed pass results on to loadListener until onFinished clears it. show and
 * isReady both look up the AdLoadState that HelperCache keeps for placementId, and clearParams
 * destroys every loaded native param before the base cleanup.
 */
package com.ralbetec.jalnoren.ad.strategy.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.base.MediationAdRequest;
import com.ralbetec.jalnoren.ad.strategy.cache.HelperCache;
import com.ralbetec.jalnoren.ad.strategy.impression.AdLoadState;
import com.ralbetec.jalnoren.ad.strategy.request.AdErrorFactory;
import com.ralbetec.jalnoren.ad.strategy.request.AdListener2;

import java.util.List;

/**
 * 整合原生广告加载器
 */
public class NativeAdLoader extends MediationAdRequest {

    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by show once a cached param is found, and replaced on each such show; SDK
     * render-failure, show, click and close events that arrive while it is null are dropped.
     */
    NativeAdListener listener;
    /**
     * Set by setLoadListener and cleared by onFinished, so results reported after the request
     * finishes reach no one.
     */
    AdListener2 loadListener;

    public NativeAdLoader(Context context) {
        super(context);
    }

    private AdParam.Native getCachedParam() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "i()", new Class[0],
                AdParam.Native.class);
        if (result.isSupported) {
            return (AdParam.Native) result.result;
        }


        // Returns null when HelperCache has no state for this placement; the cast assumes the
        // stored param is a native one.
        AdLoadState helper = HelperCache.getInstance().getHelper(placementId);
        return helper != null ? (AdParam.Native) helper.getParam() : null;
    }

    /**
     * 销毁所有已加载的原生广告参数
     */
    @Override
    public void clearParams(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "a(Context)",
                new Class[]{Context.class}, void.class).isSupported) {
            return;
        }


        // Each param from getBaseParams is cast to AdParam.Native and destroyed through the SDK
        // before the base class clears its own records; a null or empty list skips straight to the
        // base call.
        List<AdParam.Base> params = getBaseParams();
        if (params != null && !params.isEmpty()) {
            for (AdParam.Base param : params) {
                JalnoRenAd.getInstance().destroyNative(context, (AdParam.Native) param);
            }
        }
        super.clearParams(context);
    }

    @Override
    public void loadAd2(Context context, AdParam.Base param, LoadCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, param, callback}, this, changeQuickRedirect, false,
                "a(Context,AdParam$Base,b$h)",
                new Class[]{Context.class, AdParam.Base.class, LoadCallback.class}, void.class).isSupported) {
            return;
        }


        // The base load step runs before the SDK listener is built and the native load is started.
        super.loadAd2(context, param, callback);
        // The anonymous listener captures callback and param, so each load reports back to the
        // callback that started it.
        IAdListener.NativeListener listener = new IAdListener.NativeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRequest(AdProviderType provider) {
            }


            @Override
            public void onRequestFail(AdProviderType provider, int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{provider, new Integer(errorCode), errorMsg}, this,
                        changeQuickRedirect, false, "onRequestFail(AdProviderType,int,String)",
                        new Class[]{AdProviderType.class, int.class, String.class}, void.class).isSupported) {
                    return;
                }


                if (callback != null) {
                    // Request failures are wrapped under the fixed code "501" with the SDK's
                    // numeric code as text; for example, errorCode 40 with message m becomes
                    // createError("501", "40", m).
                    callback.onFail(AdErrorFactory.createError("501", String.valueOf(errorCode), errorMsg));
                }
            }

            @Override
            public void onRenderFail(AdProviderType provider, int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{provider, new Integer(errorCode), errorMsg}, this,
                        changeQuickRedirect, false, "onRenderFail(AdProviderType,int,String)",
                        new Class[]{AdProviderType.class, int.class, String.class}, void.class).isSupported) {
                    return;
                }


                if (NativeAdLoader.this.listener != null) {
                    // Render failures go to the show listener rather than the load callback, using
                    // code "312" with the SDK code as text.
                    NativeAdLoader.this.listener.onFail(AdErrorFactory.createError("312", String.valueOf(errorCode), errorMsg));
                }

            }

            @Override
            public void onClose(AdProviderType provider) {
                if (PatchProxy.proxy(new Object[]{provider}, this, changeQuickRedirect, false,
                        "onClose(AdProviderType)", new Class[]{AdProviderType.class}, void.class).isSupported) {
                    return;
                }


                if (NativeAdLoader.this.listener != null) {
                    NativeAdLoader.this.listener.onClose();
                }

            }

            @Override
            public void onClick(AdProviderType provider) {
                if (PatchProxy.proxy(new Object[]{provider}, this, changeQuickRedirect, false,
                        "onClick(AdProviderType)", new Class[]{AdProviderType.class}, void.class).isSupported) {
                    return;
                }


                if (NativeAdLoader.this.listener != null) {
                    NativeAdLoader.this.listener.onClick();
                }

            }

            @Override
            public void onShow(AdProviderType provider) {
                if (PatchProxy.proxy(new Object[]{provider}, this, changeQuickRedirect, false,
                        "onShow(AdProviderType)", new Class[]{AdProviderType.class}, void.class).isSupported) {
                    return;
                }


                if (NativeAdLoader.this.listener != null) {
                    NativeAdLoader.this.listener.onShow();
                }

            }

            @Override
            public void onLoad(AdProviderType provider, List<AdNativeBean> data) {
                if (PatchProxy.proxy(new Object[]{provider, data}, this, changeQuickRedirect, false,
                        "onLoad(AdProviderType,List)", new Class[]{AdProviderType.class, List.class},
                        void.class).isSupported) {
                    return;
                }


                // A null or empty list leaves nBeans null, so onSuccess then receives param with a
                // null array; a list of three beans becomes an array of length three.
                AdNativeBean[] nBeans = null;
                if (data != null && !data.isEmpty()) {
                    nBeans = new AdNativeBean[data.size()];
                    data.toArray(nBeans);
                }
                if (callback != null) {
                    callback.onSuccess(param, nBeans);
                }
            }

            @Override
            public void onFail(AdProviderType provider, int errorCode, String errorMsg) {

            }

            @Override
            public void onFailAll(int errorCode, String errorMsg) {

            }
        };

        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        JalnoRenAd.getInstance().loadNative((Activity) context, (AdParam.Native) param, listener);
    }

    @Override
    public void onAdLoaded(AdParam.Base param, AdPlacement.AdUnit adUnit, AdProviderType provider, AdNativeBean... beans) {
        if (PatchProxy.proxy(new Object[]{param, adUnit, provider, beans}, this, changeQuickRedirect, false,
                "a(AdParam$Base,AdPlacement$AdUnit,AdProviderType,AdNativeBean[])",
                new Class[]{AdParam.Base.class, AdPlacement.AdUnit.class, AdProviderType.class, AdNativeBean[].class},
                void.class).isSupported) {
            return;
        }


        // The null check is needed because onFinished may have nulled loadListener before a late
        // result arrives.
        if (loadListener != null) {
            loadListener.onLoad(param, adUnit, beans);
        }
    }

    @Override
    public void onAdFailed(AdProviderType errorProvider, AdError adError) {
        if (PatchProxy.proxy(new Object[]{errorProvider, adError}, this, changeQuickRedirect, false,
                "a(AdProviderType,AdError)", new Class[]{AdProviderType.class, AdError.class}, void.class).isSupported) {
            return;
        }


        // Same guard as onAdLoaded; the failure is dropped once the request has finished.
        if (loadListener != null) {
            loadListener.onFail(adError);
        }
    }

    public void setLoadListener(AdListener2 loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onFinished() {
        // Drops the load listener so later onAdLoaded or onAdFailed calls do nothing.
        loadListener = null;
    }

    public boolean show(Activity activity, NativeAdListener listener, ViewGroup parent, AdNativeBean adNativeBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, listener, parent, adNativeBean}, this,
                changeQuickRedirect, false, "a(Activity,a,ViewGroup,AdNativeBean)",
                new Class[]{Activity.class, NativeAdListener.class, ViewGroup.class, AdNativeBean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }


        AdParam.Native param = null;
        // The param to show comes from HelperCache by placementId, not from adNativeBean, so a
        // show without a cached state fails even when a bean is given.
        AdLoadState loadState = HelperCache.getInstance().getHelper(placementId);

        if (loadState != null)
            param = (AdParam.Native) loadState.getParam();

        if (param != null) {
            // The listener is stored before showAd, requestShow and the SDK show run, so callbacks
            // fired during showNative already reach it; the method's result is whatever showNative
            // returns.
            this.listener = listener;

            showAd(activity, param, loadState);
            requestShow(param);

            return JalnoRenAd.getInstance().showNative(activity, param, parent, adNativeBean);
        } else {
            // With no cached param nothing is shown and the listener is left unchanged; the cached
            // state, if any, is logged along with the placement id.
            LogUtil.e("show param is null, mPlacementId:" + placementId + ",adCacheInfo:" + (loadState != null ? loadState.toString() : ""));
            return false;
        }
    }

    public boolean isReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "j()", new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }


        // Ready means only that HelperCache holds a state with a non-null param for this
        // placement.
        return null != getCachedParam();
    }

}
