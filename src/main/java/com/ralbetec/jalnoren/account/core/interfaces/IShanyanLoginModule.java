package com.ralbetec.jalnoren.account.core.interfaces;

import android.app.Activity;

import com.jalnoren.plugin.shanyan.login.AutoLoginCallback;

/**
 * 闪验一键登录组件
 */
public interface IShanyanLoginModule {

    /**
     * 预取号
     */
    void getPhoneInfo();

    /**
     * 一键登录, type 为登录场景
     */
    void autoLogin(Activity activity, int type, AutoLoginCallback callback);
}
