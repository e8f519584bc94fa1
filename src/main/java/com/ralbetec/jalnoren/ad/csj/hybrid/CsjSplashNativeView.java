/*
 * Splash-screen variant of the native view: it supplies the splash layout, a frame that receives
 * the SDK video view, a title, a description, three poster images and the ad logo, and it carries
 * a timeout passed in at construction. Icon, dislike and creative button are absent, so the
 * renderer attaches no dislike dialog and registers no creative views for splash ads.
 */
package com.ralbetec.jalnoren.ad.csj.hybrid;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.BaseSplashNativeView;
import com.ralbetec.jalnoren.ad.csj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: csj splash native renderer
 */
public class CsjSplashNativeView extends BaseSplashNativeView {

    /**
     * Timeout given by the creator and reported unchanged through getTimeOut; no unit is applied
     * here.
     */
    private int mTimeOut;

    public CsjSplashNativeView(int timeOut) {
        this.mTimeOut = timeOut;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_core_native_splash;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return (ViewGroup) rootView.findViewById(R.id.fl_ad_container);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return (TextView) rootView.findViewById(R.id.tv_title);
    }

    @Override
    public TextView getDescView() {
        return (TextView) rootView.findViewById(R.id.tv_desc);
    }

    @Override
    public List<ImageView> getImageViewList() {
        // All three posters are returned even if null or hidden; the renderer adds only non-null,
        // visible ones as click targets.
        ImageView imageView1 = (ImageView) rootView.findViewById(R.id.img_poster1);
        ImageView imageView2 = (ImageView) rootView.findViewById(R.id.img_poster2);
        ImageView imageView3 = (ImageView) rootView.findViewById(R.id.img_poster3);
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(imageView1);
        imageViews.add(imageView2);
        imageViews.add(imageView3);
        return imageViews;
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return (ImageView) rootView.findViewById(R.id.csj_ad_logo);
    }

    @Override
    public Button getCreativeButton() {
        return null;
    }

    @Override
    public int getTimeOut() {
        return mTimeOut;
    }
}
