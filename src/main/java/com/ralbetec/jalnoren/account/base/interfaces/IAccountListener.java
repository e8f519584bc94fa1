package com.ralbetec.jalnoren.account.base.interfaces;

/**
 * 登录状态监听
 */
public interface IAccountListener {

    /**
     * @param isSuccess       当前是否已登录
     * @param isLoginOrLogOut 登录状态是否发生变化
     */
    void loginStateChange(boolean isSuccess, boolean isLoginOrLogOut);
}
