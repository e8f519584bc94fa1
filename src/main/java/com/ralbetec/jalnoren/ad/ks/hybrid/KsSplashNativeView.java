/*
 * Supplies the view slots of the splash native layout, ad_ks_native_splash, to the splash base
 * view. It also carries the timeout it was constructed with. Title, description, logo, three
 * poster images and the video container come from the inherited rootView. The creative button,
 * dislike and icon slots are always null.
 */
package com.ralbetec.jalnoren.ad.ks.hybrid;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.BaseSplashNativeView;
import com.ralbetec.jalnoren.ad.ks.R;

import java.util.ArrayList;
import java.util.List;

public class KsSplashNativeView extends BaseSplashNativeView {
    /**
     * Set only by the constructor and returned unchanged by getTimeOut. No unit or range is
     * checked here.
     */
    private int mTimeOut;

    public KsSplashNativeView(int timeout) {
        mTimeOut = timeout;
    }

    @Override
    public Button getCreativeButton() {
        // This layout has no creative button, so callers of this getter must accept null.
        return null;
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_desc);
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public List<ImageView> getImageViewList() {
        // The three posters are returned in a fixed order. The render adds only those that are
        // VISIBLE at bind time to the default click targets.
        ImageView imageView1 = rootView.findViewById(R.id.img_poster1);
        ImageView imageView2 = rootView.findViewById(R.id.img_poster2);
        ImageView imageView3 = rootView.findViewById(R.id.img_poster3);

        List<ImageView> list = new ArrayList<>();
        list.add(imageView1);
        list.add(imageView2);
        list.add(imageView3);
        return list;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_ks_native_splash;
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.ad_logo);
    }

    @Override
    public int getTimeOut() {
        return mTimeOut;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_title);
    }

    @Override
    public ViewGroup getVideoLayout() {
        // Unlike the other two views, this one returns a real container. In video mode the render
        // moves the SDK video view into it, or hides it when there is no video.
        return rootView.findViewById(R.id.fl_ad_container);
    }
}
