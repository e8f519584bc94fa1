/*
 * AccountUI substitutes an empty anonymous implementation when its logout or delete dialogs get
 * null.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

/**
 * 退出登录弹窗回调, 按需覆写
 */
public interface ILogoutListener {

    default void show() {
    }

    default void dismiss() {
    }

    default void success() {
    }

    default void fail(String msg) {
    }
}
