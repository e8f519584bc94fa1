/*
 * Landscape variant of WebAdActivity that overrides four hooks. It sets a 1080x1920 design size in
 * landscape, locks landscape orientation, inflates the landscape layout and offsets the content
 * area by the notch size.
 */
package com.jalnoren.plugin.babybusad.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalnoren.plugin.babybusad.R;
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.util.LayoutUtil;

/**
 * @Desc: 广告网页-横屏
 */
public class WebAdLandscapeActivity extends WebAdActivity {
    @Override
    public void setAutoLayout() {
        AutoLayout.setUISizeAndScreenOrientation(1080, 1920, AutoLayout.ScreenOrientation.LANDSCAPE);
    }

    @Override
    public void setScreenRotation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.act_web_ad_layout_landscape, null);
    }

    @Override
    public void adaptNotchLayout(RelativeLayout contentLl) {
        // A null content layout is skipped, so no notch offset is applied.
        if (contentLl == null) return;
        // The notch unit size is the third spacing argument; every other value is zero.
        LayoutUtil.adapterView4RL(contentLl, 0, 0, NotchScreenUtil.getNotchUnitSize(this), 0, 0, 0);
    }
}
