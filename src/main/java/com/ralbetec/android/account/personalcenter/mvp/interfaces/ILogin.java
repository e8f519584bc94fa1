/*
 * Declares the login entry points, one per kind of credential: phone code, email, password or SMS,
 * platform tokens, third-party auto-register, share sign, token sign and automatic login. All of
 * them report through ILoginCallBack except loginOrUpdateUser, which reports through
 * ICourseLoginCallBack.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces;

import com.ralbetec.android.account.personalcenter.bean.LoginReq;
import com.ralbetec.android.account.personalcenter.bean.ThirdLoginReq;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ICourseLoginCallBack;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack;

public interface ILogin {

    void phoneLoginOrRegister(String userId, String code, ILoginCallBack callBack);

    /**
     * Overload of the phone method that takes a prepared LoginReq instead of a separate user ID
     * and code.
     */
    void phoneLoginOrRegister(LoginReq loginReq, ILoginCallBack callBack);

    void loginByEmail(String userId, String pwd, String code, ILoginCallBack callBack);

    void loginByPwdOrSms(String userId, String pwd, String code, ILoginCallBack callBack);

    void openOne235Login(String openID, int fromSystem, String accessToken, ILoginCallBack callBack);

    void loginMi(String miAccessToken, String openID, String accessToken, String nickName, ILoginCallBack callBack);

    void loginHsm(String hsmAccountid, String openID, String accessToken, String nickName, String uin, ILoginCallBack callBack);

    void loginByThirdAutoRegister(ThirdLoginReq thirdLoginReq, ILoginCallBack callBack);

    /**
     * This is the only method here with the course callback, so its success delivers a
     * CourseUserBean rather than a UserBean.
     */
    void loginOrUpdateUser(String appId, String appKey, String packageName, int age, String device, ICourseLoginCallBack callBack);

    void loginShareSign(String userId, String sign, String channelID, ILoginCallBack callBack);

    /**
     * Takes no credentials at all; whatever it logs in with has to come from the implementation.
     */
    void loginAuto(ILoginCallBack callBack);

    void loginByTokenSign(String sign, ILoginCallBack callBack);
}
