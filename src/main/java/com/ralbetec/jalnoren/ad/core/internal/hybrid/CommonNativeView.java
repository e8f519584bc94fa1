/*
 * Maps the general native template onto the ad_core_native_base layout, resolving each ad element
 * by id under rootView on every call instead of caching it. No video container is offered, so
 * getVideoLayout gives null, and exactly one main image view is exposed for the ad's picture.
 */
package com.ralbetec.jalnoren.ad.core.internal.hybrid;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义模板
 *
 */

public class CommonNativeView extends BaseNativeView {

    @Override
    public int getLayoutRes() {
        return R.layout.ad_core_native_base;
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.iv_native_ad_logo);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_native_ad_title);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_native_ad_desc);
    }

    @Override
    public Button getCreativeButton() {
        return rootView.findViewById(R.id.btn_native_creative);
    }

    @Override
    public ImageView getDislikeView() {
        return rootView.findViewById(R.id.img_native_dislike);
    }

    @Override
    public ViewGroup getVideoLayout() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.iv_native_icon);
    }

    @Override
    public List<ImageView> getImageViewList() {
        // If the layout lacks iv_native_image, this is null and the returned list holds one null
        // entry rather than being empty.
        ImageView adImage = rootView.findViewById(R.id.iv_native_image);
        List<ImageView> imgList = new ArrayList<>();
        imgList.add(adImage);
        return imgList;
    }
}
