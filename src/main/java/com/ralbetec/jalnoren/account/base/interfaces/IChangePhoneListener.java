/*
 * AccountUI.showChangePhoneDialog passes this to the dialog; only fail carries a message.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

/**
 * 更换手机号弹窗回调, 按需覆写
 */
public interface IChangePhoneListener {

    default void show() {
    }

    default void dismiss() {
    }

    default void success() {
    }

    default void fail(String msg) {
    }
}
