/*
 * Supplies the banner layout and maps each ad element to a view found by id under rootView, for
 * the BaseNativeView subclass contract. There is no video container and no large image list, so a
 * banner can carry only text, logo, icon, button and dislike views.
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
 * <p>Banner广告显示配置项</p>
 */
public class BannerNativeView extends BaseNativeView {

    @Override
    public int getLayoutRes() {
        // Every id used by the getters below is looked up on each call, and findViewById returns
        // null for an id that is absent from this layout.
        return R.layout.ad_core_native_banner;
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
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_des);
    }

    @Override
    public Button getCreativeButton() {
        return rootView.findViewById(R.id.btn_creative);
    }

    @Override
    public ImageView getDislikeView() {
        return rootView.findViewById(R.id.iv_dislike);
    }

    @Override
    public ViewGroup getVideoLayout() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.iv_icon);
    }

    @Override
    public List<ImageView> getImageViewList() {
        // A fresh empty list on each call means callers receive no image views to fill.
        return new ArrayList<>();
    }
}
