/*
 * Neither method has a default, so implementers must supply both. loginStateChange receives all
 * three flags from JalnorenAccountCallback.
 */
package com.ralbetec.jalnoren.account.jalnoren.interfaces;

import com.ralbetec.jalnoren.account.core.bean.jalnoren.UserInfoBean;

/**
 * 接入方的帐号监听
 */
public interface IAccountListener {

    /**
     * 开始向服务器更新用户信息
     */
    void onStartUpdateUserInfo(UserInfoBean userInfo);

    void loginStateChange(boolean isLogin, boolean isLoginChanged, boolean isUserInfoUpdate);
}
