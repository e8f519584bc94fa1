/*
 * Maps the general native ad layout onto the slots the renderer reads: icon, title, description,
 * one poster image, dislike, logo and call-to-action button, each found by id inside rootView.
 * Without a video container, video-mode ads get no player in this layout, and the poster image
 * joins the default click targets only while it is visible.
 */
package com.ralbetec.jalnoren.ad.csj.hybrid;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.csj.R;

import java.util.ArrayList;
import java.util.List;

public class CsjCommonNativeView extends BaseNativeView {


    @Override
    public ViewGroup getVideoLayout() {
        // Returning null means the renderer never mounts an SDK video view in this layout.
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_core_native_base;
    }

    @Override
    public ImageView getIconView() {
        return (ImageView) rootView.findViewById(R.id.iv_native_icon);
    }

    @Override
    public TextView getTitleView() {
        return (TextView) rootView.findViewById(R.id.tv_native_ad_title);
    }

    @Override
    public TextView getDescView() {
        return (TextView) rootView.findViewById(R.id.tv_native_ad_desc);
    }

    @Override
    public List<ImageView> getImageViewList() {
        List<ImageView> imageViews = new ArrayList<>();
        // The image is added even if the lookup finds nothing; the renderer skips null entries.
        imageViews.add((ImageView) rootView.findViewById(R.id.iv_native_image));
        return imageViews;
    }

    @Override
    public ImageView getDislikeView() {
        return (ImageView) rootView.findViewById(R.id.img_native_dislike);
    }

    @Override
    public ImageView getLogoView() {
        return (ImageView) rootView.findViewById(R.id.iv_native_ad_logo);
    }

    @Override
    public Button getCreativeButton() {
        return (Button) rootView.findViewById(R.id.btn_native_creative);
    }
}
