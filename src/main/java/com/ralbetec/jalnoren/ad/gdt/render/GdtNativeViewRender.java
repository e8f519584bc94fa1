/*
 * Binds a loaded com.qq.e ad object to the views a BaseNativeView supplies and forwards the SDK's
 * exposure, click and error events to an IBaseNativeViewListener. prepare is the entry point: it
 * checks its inputs, gathers logo, video area, description, title, images, click views and
 * container from the view, builds a default click list when none is given, shows the logo, then
 * calls bindNativeAd. bindNativeAd finds or creates the NativeAdContainer, registers clicks and
 * the event listener on the ad, and binds a MediaView only for mode 4. Any exception inside
 * prepare's try is reported as failure 50004.
 */
package com.ralbetec.jalnoren.ad.gdt.render;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.internal.render.BaseNativeViewRender;
import com.ralbetec.jalnoren.ad.gdt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：广点通自渲染类
 *
 */
public class GdtNativeViewRender extends BaseNativeViewRender {
    /**
     * Lazily created shared instance; this class keeps per-ad data in parameters and anonymous
     * listeners rather than its own fields, so one instance serves every ad.
     */
    private static GdtNativeViewRender instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    private GdtNativeViewRender() {
    }

    /**
     * synchronized so two threads calling at once cannot create two instances; a patch reporting
     * support returns its own object instead.
     */
    public static synchronized GdtNativeViewRender getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "a()", new Class[0],
                GdtNativeViewRender.class);
        if (result.isSupported) {
            return (GdtNativeViewRender) result.result;
        }
        if (instance == null) {
            instance = new GdtNativeViewRender();
        }
        return instance;
    }

    /**
     * 绑定数据
     *
     * @param context         上下文
     * @param ad              数据源
     * @param rootView        根布局
     * @param mode            模式
     * @param layout          广告区域
     * @param clickList       可点元素组
     * @param videoLayout     视频显示区域
     * @param adListener      监听
     */
    private void bindNativeAd(Context context, Object ad, final ViewGroup rootView, int mode, ViewGroup layout, final List<View> clickList, ViewGroup videoLayout, final IBaseNativeViewListener adListener) {
        if (PatchProxy.proxy(new Object[]{context, ad, rootView, new Integer(mode), layout, clickList, videoLayout, adListener}, this,
                changeQuickRedirect, false,
                "a(Context,Object,ViewGroup,int,ViewGroup,List,ViewGroup,IBaseNativeViewListener)",
                new Class[]{Context.class, Object.class, ViewGroup.class, int.class, ViewGroup.class, List.class,
                        ViewGroup.class, IBaseNativeViewListener.class}, void.class).isSupported) {
            return;
        }
        // The cast throws ClassCastException for any other ad type, which prepare's catch turns
        // into onAdFail with 50004.
        final NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) ad;
        NativeAdContainer nativeAdView = null;
        // 自动生成广告容器的逻辑
        if (layout == null) {
            // Without an explicit container the first child of rootView is wrapped; a null or
            // empty rootView leaves nothing to wrap, so the listener gets 50014 and nothing is
            // bound.
            if (rootView == null || rootView.getChildCount() < 1) {
                if (adListener != null) {
                    adListener.onAdFail(50014, CoreErrorCode.getErrorMessage(50014));
                }
                return;
            }
            View tempNativeAdView = rootView.getChildAt(0);
            // The child must leave rootView before it is added to the new container, since an
            // Android view can have only one parent and addView would otherwise throw
            // IllegalStateException.
            rootView.removeViewAt(0);
            nativeAdView = new NativeAdContainer(context);
            // -1 is MATCH_PARENT for width and height, so the wrapped child fills the container.
            nativeAdView.addView(tempNativeAdView, -1, -1);
            // Re-inserting at index 0 puts the wrapped content back at the child position it held,
            // ahead of any siblings.
            rootView.addView(nativeAdView, 0);
        } else {
            // A supplied container must really be a NativeAdContainer; otherwise the cast throws
            // and prepare reports 50004.
            nativeAdView = (NativeAdContainer) layout;
        }
        // Registers clickList with the SDK so taps on those views count as ad clicks.
        nativeUnifiedADData.bindAdToView(context, nativeAdView, new FrameLayout.LayoutParams(0, 0), clickList);
        // Each callback is forwarded only when adListener is non-null; onADStatusChanged is
        // ignored.
        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onADExposed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onADExposed()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onADClicked()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onADError(AdError adError) {
                if (PatchProxy.proxy(new Object[]{adError}, this, changeQuickRedirect, false, "onADError(AdError)",
                        new Class[]{AdError.class}, void.class).isSupported) {
                    return;
                }
                if (adListener != null) {
                    // Passes the SDK's own error code and message through unchanged, unlike the
                    // 50004 and 50014 codes this class raises itself.
                    adListener.onAdFail(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADStatusChanged() {

            }
        });

        // 视频模式且视频区域为MediaView时绑定视频
        if (4 == mode && videoLayout instanceof MediaView) {
            // Autoplay starts muted; every media listener callback is empty, so video lifecycle
            // events and video errors never reach adListener.
            nativeUnifiedADData.bindMediaView((MediaView) videoLayout, new VideoOption.Builder()
                            .setAutoPlayMuted(true).setAutoPlayPolicy(1)
                            .build(),
                    new NativeADMediaListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int i) {
                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {

                }

                @Override
                public void onVideoError(AdError adError) {

                }

            });
        }
    }

    @Override
    public void prepare(BaseNativeView nativeView, AdNativeBean adNative, final ViewGroup rootView, final IBaseNativeViewListener adListener) {
        if (PatchProxy.proxy(new Object[]{nativeView, adNative, rootView, adListener}, this, changeQuickRedirect, false,
                "prepare(BaseNativeView,AdNativeBean,ViewGroup,IBaseNativeViewListener)",
                new Class[]{BaseNativeView.class, AdNativeBean.class, ViewGroup.class, IBaseNativeViewListener.class},
                void.class).isSupported) {
            return;
        }
        try {
            // Returns early, without binding, whenever checkNull returns true.
            if (checkNull(nativeView, adNative, rootView, adListener)) {
                return;
            }
            super.prepare(nativeView, adNative, rootView, adListener);
            // 获取上下文
            Context context = rootView.getContext();
            // 获取不喜欢view
            nativeView.getDislikeView();
            // 获取广告
            AdNativeContentBean adInfo = adNative.getContent();
            // 获取数据源
            int mode = adNative.getMode();
            // 获取logo
            ImageView imgLogo = nativeView.getLogoView();
            // 获取视频显示区域，绑定数据的时候会用到
            ViewGroup videoLayout = nativeView.getVideoLayout();
            // 获取描述
            TextView descLabel = nativeView.getDescView();
            // 获取标题
            TextView title = nativeView.getTitleView();
            // 获取imageViews
            List<ImageView> imageViews = nativeView.getImageViewList();
            // 获取clickViews
            List<View> clickViews = nativeView.getClickListView();
            // 获取广告容器
            ViewGroup layout = nativeView.getAdContainer();

            // 如果开发者没有主动传入可点元素，则自己完成
            if (clickViews == null || clickViews.isEmpty()) {
                // Default click order is description, video area, each image VISIBLE at this
                // moment, then title, skipping nulls. Example for the splash view with poster2
                // GONE: [description, media view, poster1, poster3, title]. A non-empty caller
                // list is used as given.
                clickViews = new ArrayList<>();
                if (descLabel != null) {
                    clickViews.add(descLabel);
                }
                if (videoLayout != null) {
                    clickViews.add(videoLayout);
                }
                if (imageViews != null) {
                    for (ImageView iv : imageViews) {
                        // Visibility is read now, so an image made visible later is not clickable
                        // unless the caller supplies its own list.
                        if (iv != null && iv.getVisibility() == View.VISIBLE) {
                            clickViews.add(iv);
                        }
                    }
                }
                if (title != null) {
                    clickViews.add(title);
                }
            }
            Drawable imgLogoSource = context.getResources().getDrawable(R.drawable.ad_gdt_logo);
            // The logo is forced VISIBLE so it shows even if the layout hid it.
            if (imgLogo != null) {
                imgLogo.setImageDrawable(imgLogoSource);
                imgLogo.setVisibility(View.VISIBLE);
            }
            // adInfo from getContent is dereferenced here; a null content bean throws
            // NullPointerException and ends in the catch as 50004.
            bindNativeAd(context, adInfo.getObject(), rootView, mode, layout, clickViews, videoLayout, adListener);
        } catch (Exception e) {
            // Every exception in the block, including bad casts in bindNativeAd, ends as the same
            // 50004 failure, so the real cause shows only in the printed stack trace.
            e.printStackTrace();
            if (adListener != null) {
                adListener.onAdFail(50004, CoreErrorCode.getErrorMessage(50004));
            }
        }
    }
}
