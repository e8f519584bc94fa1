/*
 * Builds layout params that fill the parent while leaving the notch width clear on both the left
 * and right sides.
 */
package com.jalnoren.utils;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnoren.app.App;

public class ScreenAdapterUtil {

    /**
     * 铺满父布局, 左右让出刘海的区域
     */
    public static LinearLayout.LayoutParams getInnerCutOutLp() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        App.PhoneConf conf = App.getPhoneConf();
        // Scales the notch size from design units to pixels by conf.height / conf.heightUnit; e.g.
        // 40 units with height 1080 and heightUnit 750 gives 57 pixels.
        int notch = (int) (NotchScreenUtil.getNotchUnitSize(App.get()) * conf.height / conf.heightUnit);
        lp.setMargins(notch, 0, notch, 0);
        return lp;
    }
}
