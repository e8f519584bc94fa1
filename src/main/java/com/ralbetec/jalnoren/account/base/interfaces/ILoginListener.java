/*
 * Concrete base with empty bodies for onStart, onEnd, cancel and success. Because it implements
 * the baseservice interface, its instances fit LoginBuilder.setListener.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

/**
 * 登录流程回调, 按需覆写
 */
public class ILoginListener implements com.ralbetec.jalnoren.baseservice.account.interfaces.ILoginListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void success() {
    }
}
