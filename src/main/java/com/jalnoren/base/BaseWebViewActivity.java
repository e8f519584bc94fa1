/*
 * Base for web pages that keeps a static flag true only while such a page is between onResume and
 * onPause.
 */
package com.jalnoren.base;

/**
 * 网页页面的基类: 记录网页页面是否在前台
 */
public abstract class BaseWebViewActivity extends BaseAppActivity {
    /**
     * Shared by every subclass instance: if two pages overlap, the flag follows whichever one
     * paused or resumed last.
     */
    public static boolean isInBaseWebViewActivity;

    @Override
    protected void onResume() {
        super.onResume();
        isInBaseWebViewActivity = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so the flag is already false while pause handling runs.
        isInBaseWebViewActivity = false;
        super.onPause();
    }
}
