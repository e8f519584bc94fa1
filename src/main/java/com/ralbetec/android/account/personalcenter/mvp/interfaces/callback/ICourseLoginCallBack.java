/*
 * Outcome of a course login: success with a CourseUserBean, a request to bind a phone, or the user
 * ID of an unregistered user.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.CourseUserBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface ICourseLoginCallBack extends ICallBack {

    void loginSuccess(CourseUserBean courseUserBean);

    void needBindPhone();

    void unRegister(String userId);
}
