/*
 * Holds banner display options as public fields that callers set directly and others read through
 * the getters. Unset flags stay false and unset click callbacks stay null, so a reader must check
 * a callback before invoking it.
 */
package com.jalnoren.ad;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Banner 展示配置
 */
public class BannerConfig {
    public boolean showCloseBtn;
    public boolean showVipBtn;
    public boolean showBannerB3;
    public Function0<Unit> closeClickFunction;
    public Function0<Unit> vipClickFunction;

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public boolean isShowVipBtn() {
        return showVipBtn;
    }

    public boolean isShowBannerB3() {
        return showBannerB3;
    }

    public Function0<Unit> getCloseClickFunction() {
        return closeClickFunction;
    }

    public Function0<Unit> getVipClickFunction() {
        return vipClickFunction;
    }
}
