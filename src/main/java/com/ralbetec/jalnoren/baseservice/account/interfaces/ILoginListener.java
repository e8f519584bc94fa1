/*
 * Callbacks for a login flow: start, end, cancel and success.
 */
package com.ralbetec.jalnoren.baseservice.account.interfaces;

/**
 * 登录流程回调
 */
public interface ILoginListener {

    void onStart();

    void onEnd();

    void cancel();

    void success();
}
