/*
 * Describes the splash native template: its layout, the views an ad is bound to, and a countdown
 * length fixed at construction that getTimeOut reports to BaseSplashNativeView. Button, dislike
 * and icon getters return null, so the template exposes none of those, while ad video goes into
 * fl_ad_container.
 */
package com.ralbetec.jalnoren.ad.core.internal.hybrid;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.BaseSplashNativeView;
import com.ralbetec.jalnoren.ad.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏模板
 *
 */
public class SplashNativeView extends BaseSplashNativeView {

    /**
     * Set once in the constructor and returned unchanged by getTimeOut.
     */
    private int mTimeOut;

    public SplashNativeView(int timeOut) {
        mTimeOut = timeOut;
    }

    @Override
    public List<ImageView> getImageViewList() {
        // Always returns three entries in poster order; an id missing from the layout leaves a
        // null in its slot rather than shortening the list.
        ImageView poster1 = rootView.findViewById(R.id.img_poster1);
        ImageView poster2 = rootView.findViewById(R.id.img_poster2);
        ImageView poster3 = rootView.findViewById(R.id.img_poster3);
        List<ImageView> imgList = new ArrayList<>();
        imgList.add(poster1);
        imgList.add(poster2);
        imgList.add(poster3);
        return imgList;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_core_native_splash;
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.csj_ad_logo);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_title);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_desc);
    }

    @Override
    public Button getCreativeButton() {
        return null;
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public ViewGroup getVideoLayout() {
        // Unlike the banner and common templates, this one supplies a container for video ads.
        return rootView.findViewById(R.id.fl_ad_container);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public int getTimeOut() {
        return mTimeOut;
    }
}
