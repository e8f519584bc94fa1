/*
 * Builds account-change requests: password change, reset and set, nickname change, and phone
 * number changes. Each public method fills a Gson JsonObject, appends an OAuthApi path to
 * getHost(), and calls the matching method on a ModifyService proxy that Retrofit creates once in
 * the constructor. The password-handling methods changePassword, forgetPassword and setPassword
 * pass each password through MD5.md5 before putting it in the body. The requests are sent only
 * when the caller subscribes to the returned Observable.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.NicknameInfo;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.personalcenter.bean.ModifyPwdBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ModifyModel extends BaseModel {
    /**
     * This shared proxy is assigned only in the constructor and used by every public method.
     */
    private ModifyService modifyService;

    public ModifyModel() {
        modifyService = BBNetwork.getInstance().create(ModifyService.class);
    }

    /**
     * 修改密码
     */
    public Observable<BaseResponse<ModifyPwdBean>> changePassword(String oldPwd, String newPwd) {
        JsonObject json = new JsonObject();
        // Both passwords are replaced by their MD5.md5 digest before they are added, so the server
        // compares digests, not the typed text. The two keys must stay "OldPassword" and
        // "NewPassword".
        json.addProperty("OldPassword", MD5.md5(oldPwd));
        json.addProperty("NewPassword", MD5.md5(newPwd));
        String url = getHost() + "OAuthApi/ChangePassword";
        return modifyService.changePassword(url, json);
    }

    /**
     * 忘记密码
     */
    public Observable<BaseResponse<ModifyPwdBean>> forgetPassword(String phone, String pwd, String codeNo) {
        JsonObject json = new JsonObject();
        // This call uses lower-case keys ("phone", "password", "captchaNo"), unlike the
        // capitalised keys of the other calls. The server reads names exactly, so the casing must
        // stay.
        json.addProperty("phone", phone);
        json.addProperty("password", MD5.md5(pwd));
        json.addProperty("captchaNo", codeNo);
        String url = getHost() + "OAuthApi/forgetPassword";
        return modifyService.forgetPassword(url, json);
    }

    /**
     * 设置密码
     */
    public Observable<BaseResponse<ModifyPwdBean>> setPassword(String pwd) {
        JsonObject json = new JsonObject();
        // This sends only the digest of the new password. No old password or code is sent, so
        // authorisation rests on the request's session headers.
        json.addProperty("Password", MD5.md5(pwd));
        String url = getHost() + "OAuthApi/SetPassword";
        return modifyService.setPassword(url, json);
    }


    /**
     * 修改昵称
     */
    public Observable<BaseResponse<NicknameInfo>> changeNickName(String nickName) {
        JsonObject json = new JsonObject();
        // The nickname is sent as given, and the response is parsed into NicknameInfo.
        json.addProperty("NickName", nickName);
        String url = getHost() + "OAuthApi/ChangeNickName";
        return modifyService.changeNickName(url, json);
    }

    /**
     * 修改手机号
     */
    public Observable<BaseResponse> changePhone(String phone, String codeNo) {
        JsonObject json = new JsonObject();
        // The new number and a single verification code are sent. The response is an untyped
        // BaseResponse.
        json.addProperty("Phone", phone);
        json.addProperty("CaptchaNo", codeNo);
        String url = getHost() + "OAuthApi/ChangePhone";
        return modifyService.changePhone(url, json);
    }

    /**
     * 更换账号手机号
     */
    public Observable<BaseResponse> changeAccountPhone(String phone, String oldCodeNo, String newCodeNo) {
        JsonObject json = new JsonObject();
        json.addProperty("Phone", phone);
        // Two codes are sent: oldCodeNo goes under "OldCaptchaNo" and newCodeNo under "CaptchaNo".
        // Swapping the arguments would send each code under the other key.
        json.addProperty("OldCaptchaNo", oldCodeNo);
        json.addProperty("CaptchaNo", newCodeNo);
        String url = getHost() + "OAuthApi/ChangeAccountPhone";
        return modifyService.changeAccountPhone(url, json);
    }

    /**
     * 邮箱忘记密码
     */
    public Observable<BaseResponse<ModifyPwdBean>> forgetPasswordByEmail(String email, String password, String captchaNo) {
        JsonObject json = new JsonObject();
        // The keys here are capitalised ("Email", "Password", "CaptchaNo"), unlike those in
        // forgetPassword.
        json.addProperty("Email", email);
        json.addProperty("Password", password);
        json.addProperty("CaptchaNo", captchaNo);
        String url = getHost() + "OAuthApi/ForgetPasswordByEmail";
        return modifyService.forgetPasswordByEmail(url, json);
    }


    public interface ModifyService {
        /**
         * 修改密码
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<ModifyPwdBean>> changePassword(@Url String url, @Body JsonObject json);

        /**
         * 忘记密码
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<ModifyPwdBean>> forgetPassword(@Url String url, @Body JsonObject json);

        /**
         * 设置密码
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<ModifyPwdBean>> setPassword(@Url String url, @Body JsonObject json);


        /**
         * 修改昵称
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<NicknameInfo>> changeNickName(@Url String url, @Body JsonObject json);

        /**
         * 修改手机号
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> changePhone(@Url String url, @Body JsonObject json);

        /**
         * 更换账号手机号
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> changeAccountPhone(@Url String url, @Body JsonObject json);

        /**
         * 邮箱忘记密码
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<ModifyPwdBean>> forgetPasswordByEmail(@Url String url, @Body JsonObject json);
    }
}
