/*
 * Splash native ad layout binding that also carries a display timeout given at construction. Only
 * the logo, title, description and three poster images are bound. The icon, button, dislike and
 * video getters return null, so consumers must tolerate missing slots. The timeout is stored
 * unchanged and read back through the getTimeOut override.
 */
package com.ralbetec.jalnoren.ad.baidu.hybrid;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.baidu.R;
import com.ralbetec.jalnoren.ad.core.BaseSplashNativeView;

import java.util.ArrayList;
import java.util.List;

public class BaiduSplashNativeView extends BaseSplashNativeView {


    /**
     * Set once in the constructor and never changed afterwards.
     */
    private int mTimeOut;

    public BaiduSplashNativeView(int timeout){
        this.mTimeOut = timeout;
    }
    @Override
    public int getLayoutRes() {
        return R.layout.ad_baidu_native_splash;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public Button getCreativeButton() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.baidu_ad_logo);
    }

    @Override
    public ImageView getDislikeView() {
        return null;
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
    public List<ImageView> getImageViewList() {
        // All three posters are returned in layout order, even when a missing id puts a null entry
        // in the list.
        ImageView ivImage1 = rootView.findViewById(R.id.img_poster1);
        ImageView ivImage2 = rootView.findViewById(R.id.img_poster2);
        ImageView ivImage3 = rootView.findViewById(R.id.img_poster3);
        List<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(ivImage1);
        imageViewList.add(ivImage2);
        imageViewList.add(ivImage3);
        return imageViewList;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return null;
    }

    @Override
    public int getTimeOut(){
        return mTimeOut;
    }
}
