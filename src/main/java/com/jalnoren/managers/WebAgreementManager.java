package com.jalnoren.managers;

import android.app.Activity;

import com.ralbetec.jalnoren.baseservice.impl.AgreementManager;

/**
 * 打开隐私政策 (1) / 用户协议 (2), V 竖屏, H 横屏; 返回页面是否打开
 */
public class WebAgreementManager {

    public static boolean toPrivacyAgreementV(Activity activity) {
        return AgreementManager.get().showAgreement(1).asTitleView().setScreenPortrait().show(activity);
    }

    public static boolean toPrivacyAgreementH(Activity activity) {
        return AgreementManager.get().showAgreement(1).asTitleView().setScreenLandscape().show(activity);
    }

    public static boolean toUserAgreementV(Activity activity) {
        return AgreementManager.get().showAgreement(2).asTitleView().setScreenPortrait().show(activity);
    }

    public static boolean toUserAgreementH(Activity activity) {
        return AgreementManager.get().showAgreement(2).asTitleView().setScreenLandscape().show(activity);
    }
}
