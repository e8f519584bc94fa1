/*
 * Renders a native ad into a caller-supplied native view and wires it to the TTNativeAd object.
 * prepare checks its inputs, runs the base class step, reads the view's slots, picks click
 * targets, sets the logo and mounts the video view for video ads, then passes everything to
 * bindInteraction. bindInteraction attaches a dislike dialog when an activity and a dislike button
 * exist, then registers the root layout with the SDK so clicks and impressions reach the listener.
 * One shared instance is used through getInstance; all per-ad values travel through method
 * parameters.
 */
package com.ralbetec.jalnoren.ad.csj.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.ExtraConfig;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.internal.render.BaseNativeViewRender;
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil;
import com.ralbetec.jalnoren.ad.csj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面布局渲染者
 */
public class CsjNativeViewRender extends BaseNativeViewRender {

    private static CsjNativeViewRender instance;

    private CsjNativeViewRender() {

    }

    /**
     * Synchronized so two threads calling this at once cannot create two renderers.
     */
    public static synchronized CsjNativeViewRender getInstance() {
        if (instance == null) {
            instance = new CsjNativeViewRender();
        }
        return instance;
    }

    /**
     * adContainer is the view cleared when the user dislikes the ad, while rootLayout is what the
     * SDK watches for clicks and impressions.
     */
    private void bindInteraction(Object object, ViewGroup rootLayout, View dislikeButton, ViewGroup adContainer, List<View> clickViews, List<View> creativeViews, IBaseNativeViewListener listener) {
        Activity activity = UIUtil.getCurrentActivity();
        TTNativeAd ttNativeAd = (TTNativeAd) object;
        // Without a current activity or without a dislike button no dialog is set up, but the
        // interaction registration below still runs.
        if (activity != null) {
            if (dislikeButton != null) {
                TTAdDislike ttDislike = ttNativeAd.getDislikeDialog(activity);
                if (ttDislike != null) {
                    ttDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() { }

                        // Choosing a reason clears the whole ad container, then runs the optional
                        // global dislike callback, then tells the listener the ad closed.
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            //刷新渲染
                            adContainer.removeAllViews();
                            if (ExtraConfig.Csj.dislikeCallback != null) {
                                ExtraConfig.Csj.dislikeCallback.run();
                            }
                            if (listener != null) {
                                listener.onAdClose();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                dislikeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ttDislike is null when getDislikeDialog returned none; the click then
                        // does nothing.
                        if (ttDislike != null) {
                            ttDislike.showDislikeDialog();
                        }
                    }
                });
            }
        }
        // The SDK reports clicks through onAdCreativeClick and onAdClicked and impressions through
        // onAdShow; all three are forwarded to the listener.
        ttNativeAd.registerViewForInteraction(
                rootLayout,
                clickViews,
                creativeViews,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    // Both click paths report the same onAdClick, so the listener cannot tell them
                    // apart.
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });
    }

    @Override
    public void prepare(BaseNativeView baseNativeView, AdNativeBean adNativeBean, ViewGroup adContainer, IBaseNativeViewListener listener) {
        try {
            // When checkNull returns true, prepare returns at once and does nothing further.
            if (checkNull(baseNativeView, adNativeBean, adContainer, listener)) {
                return;
            }
            super.prepare(baseNativeView, adNativeBean, adContainer, listener);
            Context context = adContainer.getContext();
            ImageView dislikeButton = baseNativeView.getDislikeView();
            AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
            int mode = adNativeBean.getMode();
            Button nativeCreativeButton = baseNativeView.getCreativeButton();
            ImageView adLogoView = baseNativeView.getLogoView();
            ViewGroup videoLayout = baseNativeView.getVideoLayout();
            TextView mDescriptionTextView = baseNativeView.getDescView();
            TextView mTitleTextView = baseNativeView.getTitleView();
            List<ImageView> imageViewArrayList = baseNativeView.getImageViewList();
            ViewGroup rootLayout = baseNativeView.getRootView();
            List<View> clickListeners = baseNativeView.getClickListView();

            // Only the call-to-action button is registered as a creative view; for a view whose
            // getCreativeButton returns null, such as the splash view, the list stays empty.
            List<View> creativeViews = new ArrayList<>();

            if (nativeCreativeButton != null) {
                creativeViews.add(nativeCreativeButton);
            }
            // A caller-supplied click list is used as is; only when it is null or empty is a
            // default built from description, video layout, visible images and title, in that
            // order. Example: the banner view yields description then title, since it has no video
            // layout and no images.
            if (clickListeners == null || clickListeners.isEmpty()) {
                clickListeners = new ArrayList<>();
                if (mDescriptionTextView != null) {
                    clickListeners.add(mDescriptionTextView);
                }
                if (videoLayout != null) {
                    clickListeners.add(videoLayout);
                }
                if (imageViewArrayList != null) {
                    for (ImageView imageView : imageViewArrayList) {
                        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
                            clickListeners.add(imageView);
                        }
                    }
                }
                if (mTitleTextView != null) {
                    clickListeners.add(mTitleTextView);
                }
            }
            // The logo drawable is loaded even when the view has no logo slot; it is applied only
            // if one exists.
            Drawable drawable = context.getResources().getDrawable(R.drawable.ad_csj_logo);
            if (adLogoView != null) {
                adLogoView.setImageDrawable(drawable);
            }
            // mode 4: video ad
            if (4 == mode && videoLayout != null) {
                View videoView = adNativeContentBean.getVideoView();
                if (videoView != null) {
                    // A view can have only one parent, so addView below would throw if the SDK
                    // video view were still attached elsewhere. This detaches it from that old parent.
                    ViewGroup adParent = (ViewGroup) videoView.getParent();
                    if (adParent != null) {
                        adParent.removeView(videoView);
                    }
                    // Clears earlier contents so a reused layout shows only the current ad's
                    // video.
                    videoLayout.removeAllViews();
                    videoLayout.addView(videoView);
                    videoLayout.setVisibility(View.VISIBLE);
                } else {
                    if (videoLayout != null) {
                        videoLayout.setVisibility(View.GONE);
                    }
                }
            }

            // Interaction is bound for every mode, including video ads whose video view was null.
            bindInteraction(adNativeContentBean.getObject(), rootLayout, dislikeButton, adContainer, clickListeners, creativeViews, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // Any exception thrown while preparing or binding, including a non-TTNativeAd
                // object, is reported to the listener as error 50004.
                listener.onAdFail(50004, CoreErrorCode.getErrorMessage(50004));
            }
        }
    }
}
