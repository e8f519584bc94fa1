/*
 * Standard native ad layout binding. Each getter looks up its slot by id inside the base class's
 * rootView, so the layout from getLayoutRes must contain those ids or the getters return null. It
 * offers one main image and no video container.
 */
package com.ralbetec.jalnoren.ad.baidu.hybrid;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.baidu.R;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;

import java.util.ArrayList;
import java.util.List;

public class BaiduCommonNativeView extends BaseNativeView {
    @Override
    public int getLayoutRes() {
        return R.layout.ad_baidu_native_base;
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.iv_native_icon);
    }

    @Override
    public Button getCreativeButton() {
        return rootView.findViewById(R.id.btn_native_creative);
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.iv_native_ad_logo);
    }

    @Override
    public ImageView getDislikeView() {
        return rootView.findViewById(R.id.img_native_dislike);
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
    public List<ImageView> getImageViewList() {
        // The single-entry list holds null if the layout lacks this id; the renderer skips null or
        // invisible entries when it collects click views.
        ImageView ivImage = rootView.findViewById(R.id.iv_native_image);
        List<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(ivImage);
        return imageViewList;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return null;
    }
}
