/*
 * AccountUI's setup-password dialog calls success before dismissing, so success precedes dismiss.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

/**
 * 设置密码弹窗回调, 按需覆写
 */
public class ISetupPasswordListener {

    public void show() {
    }

    public void dismiss() {
    }

    public void success() {
    }

    public void fail(String msg) {
    }
}
