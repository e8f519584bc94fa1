/*
 * Banner helper for hybridType 0 that adds nothing to NativeExpressBannerHelper, so all its
 * behavior is inherited.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import android.content.Context;

import com.ralbetec.jalnoren.ad.csj.hybrid.banner.NativeExpressBannerHelper;

/**
 * 穿山甲横幅(hybridType 0)：穿山甲的横幅即模板信息流横幅
 */
public class CsjBannerHelper extends NativeExpressBannerHelper {

    public CsjBannerHelper(Context context) {
        super(context);
    }
}
