/*
 * A class rather than an interface; AccountUI instantiates it as the no-op fallback when the
 * listener is null.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

/**
 * 修改密码弹窗回调, 按需覆写
 */
public class IModifyPasswordListener {

    public void show() {
    }

    public void dismiss() {
    }

    public void success() {
    }

    public void fail(String msg) {
    }
}
