/*
 * Handles the outcome of one native express load for CsjNativeExpressLoader. SDK errors, a null or
 * empty list, and a null first element all become request failures. Otherwise the first ad is
 * stored on the loader, the load is reported, and interaction events are routed to a
 * NativeExpressInteractionListener. A dislike callback is bound only when the context passed to
 * the load is an Activity, since the SDK's dislike call takes one.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;

import java.util.List;

public class NativeExpressLoadListener implements TTAdNative.NativeExpressAdListener {
    final CsjNativeExpressLoader loader;
    final AdParam.NativeExpress express;
    final IAdListener.NativeExpressListener listener;
    /**
     * Kept from the load call only to decide whether a dislike callback can be bound.
     */
    final Context context;

    NativeExpressLoadListener(CsjNativeExpressLoader loader, AdParam.NativeExpress express, IAdListener.NativeExpressListener listener, Context context) {
        this.loader = loader;
        this.express = express;
        this.listener = listener;
        this.context = context;
    }

    /**
     * 设置广告的不喜欢回调
     *
     * @param activity 上下文
     */
    private void bindDislikeCallback(Activity activity) {
       // Reads the loader's expressAd, so it must run after onNativeExpressAdLoad has set that
       // field.
       this.loader.expressAd.setDislikeCallback(activity, new NativeExpressDislikeCallback(this));
    }

    @Override
    public void onError(int i, String s) {
        this.loader.callbackRequestFail(this.express, this.listener, i, s);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (list == null || list.isEmpty()) {
            this.loader.callbackRequestFail(this.express, this.listener, 50005, CoreErrorCode.getErrorMessage(50005));
            return;
        }
        // Only the first ad is used; the slot requests one.
        TTNativeExpressAd tTNativeExpressAd = list.get(0);
        if (tTNativeExpressAd == null) {
            this.loader.callbackRequestFail(this.express, this.listener, 50005, CoreErrorCode.getErrorMessage(50005));
            return;
        }
        this.loader.expressAd = tTNativeExpressAd;
        this.loader.callbackNativeExpressLoad(this.express, this.loader.expressAd, this.listener);
        this.loader.expressAd.setExpressInteractionListener(new NativeExpressInteractionListener(this));
        // With an Application or other non-Activity context, the dislike binding is skipped and no
        // error is reported.
        if (this.context instanceof Activity) {
            bindDislikeCallback((Activity) this.context);
        }
    }
}
