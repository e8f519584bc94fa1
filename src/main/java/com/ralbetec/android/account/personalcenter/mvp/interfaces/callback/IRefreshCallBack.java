/*
 * Delivers the UserBean returned once a VIP refresh succeeds.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface IRefreshCallBack extends ICallBack {

    void refreshVipSuccess(UserBean userBean);

}
