/*
 * Supplies the banner ad layout and finds its icon, title, description, dislike, logo and
 * call-to-action views by id inside rootView, so the shared renderer can fill and wire them. It
 * offers no video container and no image slots, so the renderer never mounts a video view here
 * and, by default, makes only the description and title clickable.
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

/**
 * banner专用的自渲染类
 */
public class CsjBannerNativeView extends BaseNativeView {
    @Override
    public int getLayoutRes() {
        return R.layout.ad_core_native_banner;
    }

    @Override
    public ViewGroup getVideoLayout() {
        // Null makes the renderer skip the mode 4 video branch for banner ads.
        return null;
    }

    @Override
    public ImageView getIconView() {
        return (ImageView) rootView.findViewById(R.id.iv_icon);
    }

    @Override
    public TextView getTitleView() {
        return (TextView) rootView.findViewById(R.id.tv_title);
    }

    @Override
    public TextView getDescView() {
        return (TextView) rootView.findViewById(R.id.tv_des);
    }

    @Override
    public List<ImageView> getImageViewList() {
        return new ArrayList<>();
    }

    @Override
    public ImageView getDislikeView() {
        return (ImageView) rootView.findViewById(R.id.iv_dislike);
    }

    @Override
    public ImageView getLogoView() {
        return (ImageView) rootView.findViewById(R.id.iv_logo);
    }

    @Override
    public Button getCreativeButton() {
        return (Button) rootView.findViewById(R.id.btn_creative);
    }
}
