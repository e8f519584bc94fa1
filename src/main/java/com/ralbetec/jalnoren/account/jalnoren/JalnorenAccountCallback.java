/*
 * Fans out login-state changes. The optional integrator listener gets all three flags, then
 * AccountCallback.INSTANCE always gets the first two.
 */
package com.ralbetec.jalnoren.account.jalnoren;

import com.ralbetec.jalnoren.account.base.AccountCallback;
import com.ralbetec.jalnoren.account.jalnoren.interfaces.IAccountListener;

/**
 * 帐号回调: 接入方设置的监听, 以及登录状态变化的分发
 */
public class JalnorenAccountCallback {
    /**
     * Single slot: the last setAccountListener call wins, and null disables forwarding.
     */
    public static IAccountListener accountListener;

    public static void setAccountListener(IAccountListener listener) {
        accountListener = listener;
    }

    public static void loginStateChange(boolean isLogin, boolean isLoginChanged, boolean isUserInfoUpdate) {
        if (accountListener != null) {
            accountListener.loginStateChange(isLogin, isLoginChanged, isUserInfoUpdate);
        }
        AccountCallback.INSTANCE.loginStateChange(isLogin, isLoginChanged);
    }
}
