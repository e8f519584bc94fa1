/*
 * Frame container that holds a banner's state: whether an ad has loaded, whether it should show,
 * and the page name used in log lines. onPause and onResume are empty hooks that subclasses
 * override.
 */
package com.jalnoren.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.jalnoren.utils.BBLogUtil;

/**
 * Banner 容器: 记录是否已加载、是否应展示, 以及所在页面
 */
public class BaseBaseBanner extends FrameLayout {
    private boolean adIsLoaded;
    private boolean adIsShow;
    private String activityName;

    public BaseBaseBanner(Context context) {
        super(context);
    }

    public boolean getAdIsLoaded() {
        return adIsLoaded;
    }

    /**
     * One-way flag: nothing in this class resets it to false.
     */
    public void setAdIsLoaded() {
        adIsLoaded = true;
    }

    public boolean getAdIsShow() {
        return adIsShow;
    }

    public void setAdIsShow(boolean adIsShow) {
        this.adIsShow = adIsShow;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * 已加入页面
     */
    public void explore() {
        // Only logs; activityName is null here unless setActivityName was called first.
        BBLogUtil.ad("banner explore in " + activityName + ", loaded:" + adIsLoaded);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
