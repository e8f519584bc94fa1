/*
 * Test screen that reads an int "type" extra from its launching intent and fills the layout's ad
 * container to match. Type 0 shows a splash through AdManager, type 1 adds the view returned by
 * VideoPatchAdManager, and type 2 adds an ExitAdManager view with the close button registered as a
 * click view. The pause, resume and destroy callbacks each call the superclass first, then forward
 * to the matching AdBasePao splash hook.
 */
package com.jalnoren.plugin.admanager.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.ad.BBADSplashActionListener;
import com.jalnoren.plugin.admanager.R;
import com.jalnoren.plugins.pao.AdBasePao;
import com.ralbetec.jalnoren.ad.core.AdManager;
import com.ralbetec.jalnoren.ad.core.ExitAdManager;
import com.ralbetec.jalnoren.ad.core.VideoPatchAdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试原生广告
 */
public class TestNativeActivity extends Activity {

    public static final int TYPE_SPLASH = 0;
    public static final int TYPE_NATIVE = 1;
    public static final int TYPE_EXPRESS = 2;
    public static final String TYPE_KEY = "type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which matches none of the three types, so the container stays
        // empty.
        int type = getIntent().getIntExtra(TYPE_KEY, -1);
        // The layout must be set before any findViewById call below, or the container lookups
        // return null.
        setContentView(R.layout.activity_splash_show_demo);
        if (type == TYPE_SPLASH) {
            // All four listener callbacks are empty, so dismiss, click, pass and error outcomes
            // are not acted on here.
            AdManager.getInstance().showSplash(findViewById(R.id.adContainer), new BBADSplashActionListener() {
                @Override
                public void onADDismiss() {

                }

                @Override
                public void onADClick() {

                }

                @Override
                public void onADPass() {

                }

                @Override
                public void onADError(String s) {

                }
            });
        } else if (type == TYPE_NATIVE) {
            View adView = VideoPatchAdManager.getInstance().showAd();
            // showAd may return null; then nothing is added and the container stays empty.
            if (adView != null) {
                ViewGroup adContainer =  findViewById(R.id.adContainer);
                adContainer.addView(adView);
            }
        } else if (type == TYPE_EXPRESS) {
            List<View> clickViews =new ArrayList<>();
            // Only the close view is put in the click-view list handed to buildAdView.
            clickViews.add(findViewById(R.id.close));
            View adView = ExitAdManager.getInstance().buildAdView(clickViews);
            if (adView != null) {
                ViewGroup adContainer =  findViewById(R.id.adContainer);
                adContainer.addView(adView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdBasePao.Companion.splashOnDestroy(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdBasePao.Companion.splashOnPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdBasePao.Companion.splashOnResume(this);
    }

}
