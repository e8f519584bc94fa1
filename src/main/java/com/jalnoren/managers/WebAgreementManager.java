/*
 * Opens agreement pages through the shared AgreementManager. Each of the four entry points picks
 * the document number and the screen orientation, builds a title-view request, and returns whether
 * show opened the page. The privacy check reads the stored consent state for document 1.
 */
package com.jalnoren.managers;

import android.app.Activity;

import com.ralbetec.jalnoren.baseservice.impl.AgreementManager;

/**
 * 隐私政策 (1) / 用户协议 (2) 页面, V 竖屏, H 横屏, 返回页面是否打开;
 * 同意状态由协议组件保存 (确认页同意当前版本)
 */
public class WebAgreementManager {
    /**
     * These are the document numbers passed to the agreement component; 1 and 2 are the only ones
     * used here.
     */
    private static final int PRIVACY_AGREEMENT = 1;
    private static final int USER_AGREEMENT = 2;

    public static boolean toPrivacyAgreementV(Activity activity) {
        return AgreementManager.get().showAgreement(PRIVACY_AGREEMENT).asTitleView().setScreenPortrait().show(activity);
    }

    public static boolean toPrivacyAgreementH(Activity activity) {
        return AgreementManager.get().showAgreement(PRIVACY_AGREEMENT).asTitleView().setScreenLandscape().show(activity);
    }

    public static boolean toUserAgreementV(Activity activity) {
        return AgreementManager.get().showAgreement(USER_AGREEMENT).asTitleView().setScreenPortrait().show(activity);
    }

    public static boolean toUserAgreementH(Activity activity) {
        return AgreementManager.get().showAgreement(USER_AGREEMENT).asTitleView().setScreenLandscape().show(activity);
    }

    /**
     * 已同意当前版本的隐私政策
     */
    public static boolean isAgreePrivacyAgreement() {
        return AgreementManager.get().isAgreementUpdate(PRIVACY_AGREEMENT);
    }
}
