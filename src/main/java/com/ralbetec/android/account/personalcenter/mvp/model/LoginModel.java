/*
 * Builds the app's login requests for many sign-in methods and hands each one to a
 * Retrofit-generated LoginService. Each public method appends an endpoint path to getHost(), or to
 * a base URL the caller passes in, to form the full URL. It puts the arguments into a request bean
 * or a Gson JsonObject and returns the service's Observable unchanged. The service is created once
 * in the constructor and shared by every method. Retrofit's Observable is cold, so nothing is sent
 * until the caller subscribes, and the subscriber handles threading, errors and the parsed
 * BaseResponse.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.CourseUserBean;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.personalcenter.bean.LoginReq;
import com.ralbetec.android.account.personalcenter.bean.ThirdLoginReq;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class LoginModel extends BaseModel {
    /**
     * Retrofit proxy that every public method uses. It is set only in the constructor, so one
     * proxy serves each LoginModel instance.
     */
    private LoginService loginService;

    public LoginModel() {
        // Retrofit turns the annotated LoginService interface into an implementation from the
        // shared BBNetwork instance.
        loginService = BBNetwork.getInstance().create(LoginService.class);
    }

    /**
     * 手机密码登录或短信验证登录
     */
    public Observable<BaseResponse<UserBean>> loginByPwdOrSms(LoginReq bean) {
        // The host and path are joined with plain string concatenation, so getHost() must end with
        // a separator. If it returns a prefix ending in "/", the URL is that prefix plus
        // "OAuthApi/LoginPhone". Without the slash, the path runs into the last segment of the
        // host.
        String url = getHost() + "OAuthApi/LoginPhone";
        return loginService.phoneLogin(url, bean);
    }

    /**
     * 自动登录
     */
    public Observable<BaseResponse<UserBean>> loginAuto() {
        // This is a GET with no body, so whatever identifies the session has to travel in the
        // request headers added by the network layer.
        String url = getHost() + "OAuthApi/LoginAuto";
        return loginService.loginAuto(url);
    }

    /**
     * 设备登录
     */
    public Observable<BaseResponse<Object>> loginOnlyDevice() {
        // This is a POST with no body, and its result type is Object, so the payload is not bound
        // to a bean.
        String url = getHost() + "OAuthApi/LoginOnlyDevice";
        return loginService.loginOnlyDevice(url);
    }

    /**
     * 手机快捷注册或登录
     */
    public Observable<BaseResponse<UserBean>> phoneLoginOrRegister(LoginReq bean) {
        String url = getHost() + "OAuthApi/PhoneLoginRegister";
        return loginService.loginByPhoneAutoRegister(url, bean);
    }

    /**
     * @param bean 第三方登录时使用
     */
    public Observable<BaseResponse<UserBean>> loginByThirdAutoRegister(ThirdLoginReq bean) {
        String url = getHost() + "OAuthApi/OpenLogin";
        return loginService.loginByThirdAutoRegister(url, bean);
    }

    /**
     * 华为联合登录
     */
    public Observable<BaseResponse<UserBean>> loginByHms(int oAuthProvider, String userCode, String disPlayName, String photoUrl, String accessToken, String unionId) {

        // Only these six ThirdLoginReq fields are set. Every other field keeps its default, and
        // whether it is sent depends on the converter.
        ThirdLoginReq req = new ThirdLoginReq();
        req.setOAuthProvider(oAuthProvider);
        req.setUserCode(userCode);
        req.setDisPlayName(disPlayName);
        req.setPhotoUrl(photoUrl);
        req.setAccessToken(accessToken);
        req.setUnionId(unionId);
        String url = getHost() + "OAuthApi/OpenLoginHms";
        return loginService.openLoginHms(url, req);
    }

    /**
     * 小米统一登录
     */
    public Observable<BaseResponse<UserBean>> loginByMi(String uid, String sessionId, String nickName, String headImg) {

        // This reuses ThirdLoginReq with a different subset of fields (uid, session, nickname,
        // head image) from the one loginByHms fills.
        ThirdLoginReq req = new ThirdLoginReq();
        req.setUid(uid);
        req.setSessionId(sessionId);
        req.setNickName(nickName);
        req.setHeadImg(headImg);
        String url = getHost() + "OAuthApi/OpenLoginMIConn";
        return loginService.openLoginMi(url, req);
    }

    /**
     * 算力分享登录
     */
    public Observable<BaseResponse<UserBean>> loginShareSign(String accountId, String signType, String sign) {

        // The property names are the field names sent on the wire, so changing "AccountID",
        // "SignType" or "Sign" changes the request. Gson's addProperty stores a null argument as
        // JSON null rather than leaving the key out.
        JsonObject params = new JsonObject();
        params.addProperty("AccountID", accountId);
        params.addProperty("SignType", signType);
        params.addProperty("Sign", sign);
        String url = getHost() + "OAuthApi/LoginShareSign";
        return loginService.loginShareSign(url, params);
    }

    /**
     * 算力精母登录
     */
    public Observable<BaseResponse<CourseUserBean>> loginOrUpdateUser(String baseUrl, String nickName, String headImg, int sex, String phone) {

        // These keys are lower camel case, unlike the capitalised keys of the OAuthApi calls, and
        // sex is sent as a JSON number.
        JsonObject params = new JsonObject();
        params.addProperty("nickName", nickName);
        params.addProperty("avatarUrl", headImg);
        params.addProperty("sex", sex);
        params.addProperty("phone", phone);
        // This call ignores getHost() and uses the caller's baseUrl, which needs a trailing
        // separator for the same reason as above. Its response is parsed as CourseUserBean instead
        // of UserBean.
        String url = baseUrl + "user/Login";
        return loginService.loginOrUpdateUser(url, params);
    }

    /**
     * 邮箱密码登录
     */
    public Observable<BaseResponse<UserBean>> loginByEmail(String email, String password, String captchaNo) {

        // The three arguments go into the body exactly as passed.
        JsonObject json = new JsonObject();
        json.addProperty("Email", email);
        json.addProperty("Password", password);
        json.addProperty("CaptchaNo", captchaNo);
        String url = getHost() + "OAuthApi/LoginEmail";
        return loginService.loginByEmail(url, json);
    }

    /**
     * 售卖线简化版-第三方登录
     */
    public Observable<BaseResponse<UserBean>> openOne235Login(String token, int oAuthProvider, String userCode) {

        JsonObject json = new JsonObject();
        // OAuthProvider is an int, so it serialises as a JSON number; Token and UserCode are
        // strings.
        json.addProperty("Token", token);
        json.addProperty("OAuthProvider", oAuthProvider);
        json.addProperty("UserCode", userCode);
        String url = getHost() + "OAuthApi/OpenOne235Login";
        return loginService.openOne235Login(url, json);
    }

    /**
     * 二维码扫码登录
     */
    public Observable<BaseResponse<UserBean>> loginByTokenSign(String token) {
        JsonObject json = new JsonObject();
        // The scanned token is the only field in the body.
        json.addProperty("Token", token);
        String url = getHost() + "OAuthApi/LoginTokenSign";
        return loginService.loginByTokenSign(url, json);
    }

    public interface LoginService {
        /**
         * 手机密码登录或短信验证登录
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> phoneLogin(@Url String url, @Body LoginReq bean);

        /**
         * 自动登录
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        Observable<BaseResponse<UserBean>> loginAuto(@Url String url);

        /**
         * 设备登录
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<Object>> loginOnlyDevice(@Url String url);

        /**
         * 手机快捷注册或登录
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> loginByPhoneAutoRegister(@Url String url, @Body LoginReq bean);

        /**
         * 第三方登录时使用
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> loginByThirdAutoRegister(@Url String url, @Body ThirdLoginReq bean);

        /**
         * 第三方-华为-登录
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> openLoginHms(@Url String url, @Body ThirdLoginReq bean);

        /**
         * 第三方-小米-登录
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> openLoginMi(@Url String url, @Body ThirdLoginReq bean);

        /**
         * 算力精母登录
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<CourseUserBean>> loginOrUpdateUser(@Url String url, @Body JsonObject jsonObject);

        /**
         * 第三方-算力分享-登录
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> loginShareSign(@Url String url, @Body JsonObject jsonObject);

        /**
         * 邮箱密码登录
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> loginByEmail(@Url String url, @Body JsonObject jsonObject);

        /**
         * 售卖线简化版-第三方登录
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> openOne235Login(@Url String url, @Body JsonObject jsonObject);

        /**
         * 二维码扫码登录
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<UserBean>> loginByTokenSign(@Url String url, @Body JsonObject jsonObject);
    }
}
