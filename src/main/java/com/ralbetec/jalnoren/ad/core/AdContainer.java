/*
 * Holds one screen's banner layout and its ad view; clearLayout empties the layout, detaches it
 * from its parent and drops both references.
 */
package com.ralbetec.jalnoren.ad.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 一个界面的 banner 容器: 加到界面上的布局和其中的广告 View
 */
public class AdContainer {
    public RelativeLayout containerLayout;
    public View contentView;

    /**
     * 清空容器并从界面上移除
     */
    public void clearLayout() {
        if (containerLayout != null) {
            containerLayout.removeAllViews();
            // The parent check lets this run on a layout that was never attached, and a second
            // call only clears contentView.
            if (containerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) containerLayout.getParent()).removeView(containerLayout);
            }
            containerLayout = null;
        }
        contentView = null;
    }
}
