/*
 * Reports that a code was sent to the given mobile number, and separately that a code passed its
 * check.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * 短信验证码回调接口
 */
public interface ISmsCodeCallBack extends ICallBack {

    void sendSmsCodeSuccess(String mblNo);

    void smsCheckPass();

}
