/*
 * Adds one no-argument success signal for a check request to ICallBack.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * 检测回调
 */
public interface ICheckCallBack extends ICallBack {

    void checkSuccess();
}
