/*
 * Loads one template-style native ad view through the imported SDK. loadNativeExpress checks the
 * ad unit id, sizes the ad from the dp values in adParam, sets muted auto-play video and requests
 * a single ad. The listener keeps the first returned view in nativeExpressView, destroying a
 * different older one, and forwards render, exposure, click and close events to the BaseHelper
 * callbacks. showView renders the kept view, with the result reported by onRenderSuccess or
 * onRenderFail, and destroy frees it.
 */
package com.ralbetec.jalnoren.ad.gdt.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.ScreenUtil;

import java.util.List;

/**
 * class desc：GDT模板信息流帮助类
 */

public class GdtNativeExpressLoader extends BaseHelper {

    /**
     * Replaced on each load and dropped on destroy; the loader itself is never destroyed.
     */
    private NativeExpressAD nativeExpressAD;
    /**
     * 加载成功的模板广告视图
     */
    private NativeExpressADView nativeExpressView;

    public GdtNativeExpressLoader(Context context) {
        super(context);
    }

    public void loadNativeExpress(Context context, AdParam.NativeExpress adParam, IAdListener.NativeExpressListener listener) {
        super.load(adParam);
        // Only the loader is dropped; the previously loaded view is kept until a new one replaces
        // it or destroy runs.
        if (nativeExpressAD != null) {
            nativeExpressAD = null;
        }

        final String adId = adParam.getAdUnitId();
        // A null id fails before callbackRequest; an empty id passes on.
        if (adId == null) {
            int errorCode = 50001;
            callbackRequestFail(adParam, listener, errorCode, CoreErrorCode.getErrorMessage(errorCode));
            return;
        }

        callbackRequest(adParam, listener);

        // 加载广告相关
        NativeExpressAD.NativeExpressADListener nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty list is reported as failure 50005 and the kept view stays as it
                // was.
                if (list == null || list.isEmpty()) {
                    callbackRequestFail(adParam, listener, 50005,
                            CoreErrorCode.getErrorMessage(50005));
                    return;
                }
                // 加载成功，数据同步。
                NativeExpressADView adView = list.get(0);
                // Only the first view is used, since exactly one ad is requested; a null entry
                // counts as no ad.
                if (adView == null) {
                    callbackRequestFail(adParam, listener, 50005,
                            CoreErrorCode.getErrorMessage(50005));
                    return;
                }
                // The old view is destroyed only when a different instance arrives, so a view
                // delivered again is not destroyed while still kept.
                if (nativeExpressView != null && nativeExpressView != adView) {
                    nativeExpressView.destroy();
                }
                nativeExpressView = adView;
                // The load callback gets the view unrendered; showView must be called to render
                // it.
                callbackNativeExpressLoad(adParam, nativeExpressView, listener);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // A render failure is reported but the view stays kept, so hasView still returns
                // true.
                callbackRenderFail(adParam, listener, 50008,
                        CoreErrorCode.getErrorMessage(50008));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // A null view on render success is reported as a render failure instead.
                if (nativeExpressADView == null) {
                    callbackRenderFail(adParam, listener, 50008,
                            CoreErrorCode.getErrorMessage(50008));
                    return;
                }

                callbackNativeExpressRenderSuccess(adParam, nativeExpressADView, listener);
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                callbackNativeExpressShow(adParam, nativeExpressADView, listener);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                callbackNativeExpressClick(adParam, nativeExpressADView, listener);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                callbackNativeExpressClose(adParam, nativeExpressADView, listener);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                callbackRequestFail(adParam, listener, adError.getErrorCode(), adError.getErrorMsg());
            }
        };


        int width = adParam.getSpecialWidth();
        int height = adParam.getSpecialHeight();

        // Positive sizes are dp values converted by ScreenUtil.dip2px, and zero or less falls back
        // to match-parent width and wrap-content height; for example, width 0 and height 250 give
        // MATCH_PARENT by dip2px(250).
        width = width > 0 ? ScreenUtil.dip2px(context, width) : ViewGroup.LayoutParams.MATCH_PARENT;
        height = height > 0 ? ScreenUtil.dip2px(context, height) : ViewGroup.LayoutParams.WRAP_CONTENT;

        ADSize adSize = new ADSize(width, height);

        nativeExpressAD = new NativeExpressAD(context, adSize, adId, nativeExpressADListener);
        // Video in the template auto-plays muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        nativeExpressAD.setVideoPlayPolicy(1);
        // One ad per request, which is why onADLoaded only looks at the first list entry.
        int count = 1;
        nativeExpressAD.loadAD(count);
    }

    /**
     * True from a successful load until destroy, even if that view later failed to render.
     */
    public boolean hasView() {
        return nativeExpressView != null;
    }

    /**
     * Returns false when no view is loaded; true only means rendering started, and the render
     * callbacks report the outcome.
     */
    public boolean showView() {
        if (!hasView()) {
            return false;
        }

        nativeExpressView.render();
        return true;
    }

    @Override
    public void destroy() {
        // A second call finds the view already null and only clears the loader reference again.
        if (nativeExpressView != null) {
            // 模版广告销毁时调用
            nativeExpressView.destroy();
            nativeExpressView = null;
        }

        nativeExpressAD = null;
    }
}
