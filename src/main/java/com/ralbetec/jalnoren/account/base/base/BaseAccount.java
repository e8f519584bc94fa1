package com.ralbetec.jalnoren.account.base.base;

import com.ralbetec.jalnoren.account.base.LoginBuilder;

/**
 * 帐号管理组件 (SDK_AccountManager) 的接口
 */
public interface BaseAccount {

    LoginBuilder login();

    boolean isLogin();

    /**
     * 用户信息 json, 未登录时为空串
     */
    String getUserInfoJson();

    /**
     * 登录凭证 json: account_id, account_sign, account_sign_type
     */
    String getLoginInfoJson();

    /**
     * 清除本地登录数据
     */
    void clearUserData();
}
