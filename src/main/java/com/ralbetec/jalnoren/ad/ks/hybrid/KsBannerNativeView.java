/*
 * Supplies the view slots of a banner-style native ad to the shared base view. Each getter looks
 * up one child of the inherited rootView by id in the ad_ks_native_banner layout, so rootView must
 * already hold that layout. This layout has no image list and no video container.
 */
package com.ralbetec.jalnoren.ad.ks.hybrid;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.ks.R;

import java.util.ArrayList;
import java.util.List;

public class KsBannerNativeView extends BaseNativeView {
    @Override
    public Button getCreativeButton() {
        return rootView.findViewById(R.id.btn_creative);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_des);
    }

    @Override
    public ImageView getDislikeView() {
        return rootView.findViewById(R.id.iv_dislike);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.iv_icon);
    }

    @Override
    public List<ImageView> getImageViewList() {
        // Returns a new empty list instead of null, so the render's image loop adds no image views
        // to the default click targets.
        List<ImageView> list = new ArrayList<>();
        return list;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_ks_native_banner;
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.iv_logo);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_title);
    }

    @Override
    public ViewGroup getVideoLayout() {
        // There is no video container, so the render's video branch never runs for this view.
        return null;
    }
}
