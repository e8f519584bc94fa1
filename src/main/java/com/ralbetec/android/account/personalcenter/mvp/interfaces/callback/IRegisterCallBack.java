/*
 * Besides registration success, reports three activity states: fetched, failed to fetch, or an
 * entry that should be hidden.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * 注册回调接口
 */
public interface IRegisterCallBack extends ICallBack {

    void registerSuccess();

    void getActivitySuccess();

    void getActivityFail();

    void hideActivityEnter();

}
