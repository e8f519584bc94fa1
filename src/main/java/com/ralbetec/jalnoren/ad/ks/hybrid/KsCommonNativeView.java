/*
 * Supplies the view slots of the standard native ad layout, ad_ks_native_base, to the shared base
 * view. Each getter finds one child of the inherited rootView by id. There is a single large
 * image, and there is no video container.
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

public class KsCommonNativeView extends BaseNativeView {

    @Override
    public Button getCreativeButton() {
        return  rootView.findViewById(R.id.btn_native_creative);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_native_ad_desc);
    }

    @Override
    public ImageView getDislikeView() {
        return rootView.findViewById(R.id.img_native_dislike);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.iv_native_icon);
    }

    @Override
    public List<ImageView> getImageViewList() {
        // If the layout has no view with this id, findViewById returns null and the list holds one
        // null entry. The render's null check skips that entry when it builds click targets.
        ImageView imageView = rootView.findViewById(R.id.iv_native_image);
        List<ImageView> list = new ArrayList<>();
        list.add(imageView);
        return list;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_ks_native_base;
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
    public ViewGroup getVideoLayout() {
        // A null container makes the render skip video placement, even for video-mode ads.
        return null;
    }
}
