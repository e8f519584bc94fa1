/*
 * Builds the request bodies for phone registration, email registration and registration
 * activation, and hands each one to a Retrofit service created from the BBNetwork singleton. Each
 * public method makes a full address from getHost() and a fixed OAuthApi path, passes it through
 * @Url, and returns the service's Observable for the caller to subscribe to. The service instance
 * is the only state held.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.personalcenter.bean.LoginReq;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class RegisterModel extends BaseModel {
    /**
     * Created once per model instance, at construction; all three registration calls go through
     * it.
     */
    private RegisterService registerService = BBNetwork.getInstance().create(RegisterService.class);

    public RegisterModel() {
        super();
    }

    /**
     * 手机快速注册
     */
    public Observable<BaseResponse<UserBean>> registerPhone(String phone, String password, String captchaNo) {
        LoginReq req = new LoginReq();
        req.setPhone(phone);
        // The password is hashed with MD5 before it is set on the LoginReq, so the plain text is
        // not placed in the request.
        req.setPassword(MD5.md5(password));
        req.setCaptchaNo(captchaNo);
        String url = getHost() + "OAuthApi/registerPhone";
        return registerService.registerPhone(url, req);
    }

    /**
     * 注册激活
     */
    public Observable<BaseResponse<String>> registerActivity(String activityID) {
        JsonObject object = new JsonObject();
        object.addProperty("ActivityID", activityID);
        String url = getHost() + "OAuthApi/RegisterActivity";
        return registerService.registerActivity(url, object);
    }

    /**
     * 邮箱注册
     */
    public Observable<BaseResponse<UserBean>> registerEmail(String email, String password) {
        JsonObject object = new JsonObject();
        // Email and Password go into a plain JsonObject under these exact property names; the
        // password is sent as passed in, without the MD5 step that registerPhone applies.
        object.addProperty("Email", email);
        object.addProperty("Password", password);
        String url = getHost() + "OAuthApi/RegisterEmail";
        return registerService.registerEmail(url, object);
    }

    public interface RegisterService {
        /**
         * 手机快速注册
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<UserBean>> registerPhone(@Url String url, @Body LoginReq body);
        /**
         * 注册激活
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<String>> registerActivity(@Url String url, @Body JsonObject object);
        /**
         * 邮箱注册
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<UserBean>> registerEmail(@Url String url, @Body JsonObject object);
    }
}
