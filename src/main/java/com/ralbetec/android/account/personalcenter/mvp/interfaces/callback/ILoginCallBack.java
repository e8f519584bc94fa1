/*
 * Outcome of a login: success with the UserBean, or one of three other states. All of those states
 * except needBindPhone carry the user ID.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface ILoginCallBack extends ICallBack {

    void loginSuccess(UserBean userBean);

    void unRegister(String userId);

    void needBindPhone();
    /**
     * Kept separate from unRegister even though both pass only the user ID, so callers can tell
     * the two states apart.
     */
    void accountApplyDelete(String userId);
}
