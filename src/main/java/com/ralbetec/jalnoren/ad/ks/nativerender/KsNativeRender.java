/*
 * Singleton that binds a loaded KS native ad to a BaseNativeView. prepare first reads the view
 * slots. If the view gives no click views, it builds default click targets. It then sets the logo
 * drawable and, in mode 4, moves the SDK video view into the video container. Finally it registers
 * the root view and click targets with the KsNativeAd so that clicks and impressions reach the
 * listener. Any exception during this becomes onAdFail with code 50004.
 */
package com.ralbetec.jalnoren.ad.ks.nativerender;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.api.KsNativeAd;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.internal.render.BaseNativeViewRender;
import com.ralbetec.jalnoren.ad.ks.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 快手 原生渲染
 */
public class KsNativeRender extends BaseNativeViewRender {

    /**
     * Lazily created shared instance. The class holds no per-ad fields, so one instance serves
     * every ad.
     */
    private static KsNativeRender instance;

    private KsNativeRender() {
    }

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized KsNativeRender getInstance() {
        if (instance == null) {
            instance = new KsNativeRender();
        }
        return instance;
    }

    @Override
    public void prepare(BaseNativeView adView, AdNativeBean nativeBean, final ViewGroup nativeContainer, final IBaseNativeViewListener listener) {
        try {
            // Stops without binding when checkNull returns true.
            if (checkNull(adView, nativeBean, nativeContainer, listener)) {
                return;
            }
            // The base prepare runs before any slot is read or changed here.
            super.prepare(adView, nativeBean, nativeContainer, listener);
            Context context = nativeContainer.getContext();
            ImageView dislikeView = adView.getDislikeView();
            AdNativeContentBean contentBean = nativeBean.getContent();
            // 广告渲染类型
            int renderType = nativeBean.getMode();
            Button btnCreative = adView.getCreativeButton();//展示的操作按钮内容

            ImageView ivLogo = adView.getLogoView();//展示的图标信息
            ViewGroup flVideo = adView.getVideoLayout();//  视频容器

            TextView tvDes = adView.getDescView();//展示的描述内容
            TextView tvTitle = adView.getTitleView();//展示的标题内容
            List<ImageView> imgList = adView.getImageViewList();//展示的图片信息 ，多图展示  大图
            List<View> clickViews = adView.getClickListView();
            ViewGroup rootView = adView.getRootView();//广告容器

            // Default click targets are built in this order: description, video container, visible
            // images, then title. Null slots are left out. For example, a splash view with one of
            // its three posters GONE yields five targets: description, container, two posters and
            // title.
            if (clickViews == null || clickViews.isEmpty()){
                clickViews = new ArrayList<>();
                if (tvDes != null) {
                    clickViews.add(tvDes);
                }
                if (flVideo != null) {
                    clickViews.add(flVideo);
                }
                if (imgList != null) {
                    for (ImageView iv :imgList) {
                        if (iv != null && iv.getVisibility() == View.VISIBLE){
                            clickViews.add(iv);
                        }
                    }
                }
                if (tvTitle != null) {
                    clickViews.add(tvTitle);
                }
            }
            //原生广告数据填充
            Drawable logoDrawable = context.getResources().getDrawable(R.drawable.ad_ks_ad_logo);
            if (ivLogo != null) {
                ivLogo.setImageDrawable(logoDrawable);
            }
            // 4 为视频渲染类型
            if (4 == renderType && flVideo != null) {
                View videoView = contentBean.getVideoView(); //  视频
                if (videoView != null) {
                    // A view can have only one parent, so it is detached first. Otherwise addView
                    // would throw IllegalStateException, which is then reported as 50004.
                    ViewGroup parent = (ViewGroup) videoView.getParent();
                    if (parent != null) {
                        parent.removeView(videoView);
                    }
                    // Clears content left from an earlier ad when the same view is reused.
                    flVideo.removeAllViews();
                    flVideo.addView(videoView);
                    flVideo.setVisibility(View.VISIBLE);
                } else {
                    // In video mode with no SDK video view, the empty container is hidden.
                    if (flVideo != null) {
                        flVideo.setVisibility(View.GONE);
                    }
                }
            }

            // contentBean.getObject() must be a KsNativeAd. A failed cast is caught below and
            // reported as 50004.
            bindInteraction(contentBean.getObject(), rootView, clickViews, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onAdFail(50004, CoreErrorCode.getErrorMessage(50004));
            }
        }
    }

    /**
     * Only click and show events are forwarded to the listener. The download-dialog callbacks are
     * left empty.
     */
    private void bindInteraction(Object object, ViewGroup adContainer, List<View> clickableViews, final IBaseNativeViewListener listener) {
        KsNativeAd ksNativeAd = (KsNativeAd) object;
        ksNativeAd.registerViewForInteraction(adContainer, clickableViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                // Returning false means this listener does not handle the download dialog itself.
                return false;
            }
        });
    }
}
