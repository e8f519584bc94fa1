/*
 * Banner layout binding for native ads. Each getter finds its slot by id inside rootView, which
 * comes from the base class. The banner offers no image list and no video container. When the
 * renderer builds default click targets from these getters, only the description and the title
 * remain.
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

/**
 * <pre>
 *     desc   : banner view
 * </pre>
 */
public class BaiduBannerNativeView extends BaseNativeView{

    @Override
    public int getLayoutRes() {
        return R.layout.ad_baidu_native_banner;
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.iv_icon);
    }

    @Override
    public Button getCreativeButton() {
        return rootView.findViewById(R.id.btn_creative);
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.iv_logo);
    }

    @Override
    public ImageView getDislikeView() {
        return rootView.findViewById(R.id.iv_dislike);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_title);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_des);
    }


    /**
     * Returns a fresh empty list, so no poster is bound and no image becomes a click target.
     */
    @Override
    public List<ImageView> getImageViewList() {
        return new ArrayList<>();
    }

    @Override
    public ViewGroup getVideoLayout() {
        return null;
    }
}
