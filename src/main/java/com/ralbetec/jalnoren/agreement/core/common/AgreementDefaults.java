/*
 * Holds agreement-module settings: a static AgreementConfig set through setConfig, the agreement
 * preferences file, and a base URL on the single instance. The other getters derive values from
 * the application context given by BBHelper, such as app name, colours and the app versionName
 * used as agreement version. Nothing is cached; each call reads its source again.
 */
package com.ralbetec.jalnoren.agreement.core.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.jalnoren.app.R;
import com.jalnoren.utils.downloadutils.ApiManager;
import com.ralbetec.jalnoren.agreement.core.AgreementConfig;
import com.ralbetec.jalnoren.base.BBHelper;

/**
 * 协议组件的默认值: 配置 (setConfig), 接口根地址, 是否启用用户信息
 */
public final class AgreementDefaults {
    private static final String PREF_NAME = "agreement_sdk";
    /**
     * Null until setConfig runs; productName treats null as empty.
     */
    private static AgreementConfig config;

    public static final AgreementDefaults instance = new AgreementDefaults();

    private String baseUrl;

    private AgreementDefaults() {
    }

    public static void setConfig(AgreementConfig agreementConfig) {
        config = agreementConfig;
    }

    public static AgreementConfig getConfig() {
        return config;
    }

    public static SharedPreferences preferences() {
        return BBHelper.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 协议版本随应用版本
     */
    public static String agreementVersion() {
        // Any failure, including an unknown package, yields an empty string instead of an
        // exception.
        try {
            Context context = BBHelper.getAppContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String productName() {
        // Empty when no config is set or the config carries no company sign.
        return config == null || config.getAppInfo().getCompanySign() == null ? "" : config.getAppInfo().getCompanySign();
    }

    public static String appName() {
        Context context = BBHelper.getAppContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static int primaryColor() {
        return BBHelper.getAppContext().getColor(R.color.agreement_primary);
    }

    public static int secondaryColor() {
        return BBHelper.getAppContext().getColor(R.color.agreement_secondary);
    }

    public static String serviceUrl() {
        return AgreementConstants.UrlProvider.instance.userAgreementUrl();
    }

    public static String privacyUrl() {
        return AgreementConstants.UrlProvider.instance.privacyAgreementUrl();
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * 接口根地址, 未设置时为应用的公共根地址
     */
    public String getBaseUrl() {
        // With no base URL set, the shared common base URL is read on each call, so changes there
        // are picked up.
        return baseUrl != null ? baseUrl : ApiManager.getCommonBaseUrl();
    }

    public void setEnableUserInfo(boolean enable) {
        preferences().edit().putBoolean(AgreementConstants.PreferenceKeys.enableUserInfoKey, enable).apply();
    }

    public boolean isEnableUserInfo() {
        // False until setEnableUserInfo has written the flag.
        return preferences().getBoolean(AgreementConstants.PreferenceKeys.enableUserInfoKey, false);
    }
}
