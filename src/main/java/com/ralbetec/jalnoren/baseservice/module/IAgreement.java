/*
 * Contract for the agreement component. It gets and sets the user-info switch, looks up an
 * agreement's path and whether it was updated, creates Builders for a type, URL, path or H5
 * content, and opens a page from a Builder. showAgreement returns whether a page was opened.
 */
package com.ralbetec.jalnoren.baseservice.module;

import android.app.Activity;

import com.ralbetec.jalnoren.baseservice.impl.AgreementManager;

/**
 * 协议组件 (SDK_AgreementManager) 的接口
 */
public interface IAgreement {

    void enableUserInfo(boolean enable);

    boolean enableUserInfo();

    String getAgreementPath(int type);

    boolean isAgreementUpdate(int type);

    AgreementManager.Builder showAgreement(int type);

    boolean showAgreement(Activity activity, AgreementManager.Builder builder);

    AgreementManager.Builder showAgreementByUrl(String url);

    AgreementManager.Builder showAgreementByPath(String path);

    AgreementManager.Builder showAgreementByPostH5(String content);

    void updateAgreement();
}
