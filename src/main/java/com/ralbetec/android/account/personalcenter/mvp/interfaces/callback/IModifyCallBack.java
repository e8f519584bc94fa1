/*
 * Extends ICallBack with a single no-argument success signal for a modify request.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface IModifyCallBack extends ICallBack {

    /**
     * 成功
     */
    void modifySuccess();

}
