/*
 * Keeps one native ad holder per placement id in the shared AdSessionStore and turns native load
 * calls into AdRequest2 objects handed to the inherited loadAd. Each createLoader call builds a
 * fresh NativeAdLoader, wires the request's listener into it and keeps it in adapter, so show,
 * isReady and release act on whichever loader was created last. Every method with a PatchProxy
 * call first asks whether a hot-fix patch handles the call and, if so, returns the patch's result
 * without running the body below.
 */
package com.ralbetec.jalnoren.ad.strategy.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdLoader;
import com.ralbetec.jalnoren.ad.strategy.base.MediationAdRequest;
import com.ralbetec.jalnoren.ad.strategy.cache.AdSessionStore;
import com.ralbetec.jalnoren.ad.strategy.request.AdListener2;
import com.ralbetec.jalnoren.ad.strategy.request.AdRequest2;

/**
 * 整合原生广告持有人
 */
public class NativeAdHolder extends BaseAdLoader {

    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until createLoader first runs; show and isReady report false while it is null, and
     * release skips the param cleanup.
     */
    private NativeAdLoader adapter;

    private NativeAdHolder(Context context, String placementId) {
        super(context, placementId);
    }

    public static NativeAdHolder getInstance(Context context, String placementId) {
        // The method is static, so no instance is passed as the patch target; a supported patch
        // supplies the holder instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, placementId}, null, changeQuickRedirect, true,
                "a(Context,String)", new Class[]{Context.class, String.class}, NativeAdHolder.class);
        if (result.isSupported) {
            return (NativeAdHolder) result.result;
        }


        BaseAdLoader adHolder = AdSessionStore.getInstance().getAdHolder(placementId);

        // A missing entry, or one holding another BaseAdLoader subtype, is replaced, so the store
        // maps the id to this class from then on; for example, a placement id first used by a
        // different loader type gets a new NativeAdHolder that overwrites the old entry.
        if (adHolder == null || !(adHolder instanceof NativeAdHolder)) {
            adHolder = new NativeAdHolder(context, placementId);
            AdSessionStore.getInstance().putAdHolder(placementId, adHolder);
        }

        return (NativeAdHolder) adHolder;
    }

    @Override
    public MediationAdRequest createLoader(AdRequest2 request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "a(d)",
                new Class[]{AdRequest2.class}, MediationAdRequest.class);
        if (result.isSupported) {
            return (MediationAdRequest) result.result;
        }


        // Replaces any earlier loader, so load results go to the listener of the newest request.
        adapter = new NativeAdLoader(request.getContext());
        adapter.setLoadListener(request.getListener());
        return adapter;
    }

    @Override
    public void onAdError(AdRequest2 request, String provider, String code, AdError error) {
        if (PatchProxy.proxy(new Object[]{request, provider, code, error}, this, changeQuickRedirect, false,
                "a(d,String,String,AdError)",
                new Class[]{AdRequest2.class, String.class, String.class, AdError.class}, void.class).isSupported) {
            return;
        }


        // Only the error reaches the listener; provider and code are not passed on, and a request
        // without a listener drops the failure.
        if (request.getListener() != null) {
            request.getListener().onFail(error);
        }
    }

    @Override
    public void release(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "a(Context)",
                new Class[]{Context.class}, void.class).isSupported) {
            return;
        }


        // Base cleanup runs first, then the current loader destroys its native params with the
        // same context.
        super.release(context);
        if (adapter != null) {
            adapter.clearParams(context);
        }
    }

    //通过param配置信息加载广告
    public void loadNative(Context context, AdPlacement placement, AdParam.Native nativeParam,
                           AdListener2 callback) {
        if (PatchProxy.proxy(new Object[]{context, placement, nativeParam, callback}, this, changeQuickRedirect, false,
                "a(Context,AdPlacement,AdParam$Native,c)",
                new Class[]{Context.class, AdPlacement.class, AdParam.Native.class, AdListener2.class},
                void.class).isSupported) {
            return;
        }


        AdRequest2 request2 = new AdRequest2<>(context, placement, nativeParam, callback);

        // The request keeps the caller's context, while loadAd receives the inherited appContext.
        loadAd(appContext, request2);
    }

    public boolean show(Activity activity, NativeAdListener listener, ViewGroup parent, AdNativeBean adNativeBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, listener, parent, adNativeBean}, this,
                changeQuickRedirect, false, "a(Activity,a,ViewGroup,AdNativeBean)",
                new Class[]{Activity.class, NativeAdListener.class, ViewGroup.class, AdNativeBean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }


        // Before any load has created a loader there is nothing to show, so false is returned
        // without touching the listener.
        if (adapter == null)
            return false;
        return adapter.show(activity, listener, parent, adNativeBean);
    }

    public boolean isReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c()", new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }


        if (adapter == null)
            return false;
        return adapter.isReady();
    }
}
