/*
 * Callbacks shared by the account requests in VipModelPresenter and the coupon presenter; each
 * request shows the loading dialog, then hides it, then reports success or fail, then calls
 * onAfter last.
 */
package com.ralbetec.android.account.base.interfaces.callback;

import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * 帐号接口回调基类
 */
public interface ICallBack {

    void showLoadingDialog();

    void hideLoadingDialog();

    void showToast(String msg);

    /**
     * 登录失效, 需要重新登录
     */
    void reLogin();

    void needSmsCodeCheckLogin();

    void onAfter();

    void fail(ErrorEntity errorEntity);

    /**
     * Does nothing by default, so only callbacks that want the full error need to override it.
     */
    default void fullErrorInfo(ErrorEntity errorEntity) {
    }
}
