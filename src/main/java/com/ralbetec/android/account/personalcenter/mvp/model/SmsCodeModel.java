/*
 * Requests verification codes by SMS, voice call or email for login, phone and email binding,
 * password recovery and account deletion, and checks an account-deletion SMS code. Each public
 * method builds the endpoint address as getHost() plus a fixed OAuthApi path. It puts any input
 * into a JsonObject body or a query parameter and returns the Observable from SmsCodeService
 * unchanged. Results are untyped BaseResponse, so callers see only the response wrapper. The
 * service proxy is the only state held.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class SmsCodeModel extends BaseModel {

    /**
     * Built from the BBNetwork singleton when the model is constructed; every method in this class
     * delegates to it.
     */
    private SmsCodeService smsCodeService = BBNetwork.getInstance().create(SmsCodeService.class);

    public SmsCodeModel() {
        super();
    }

    /**
     * 手机登录发送短信验证码
     */
    public Observable<BaseResponse> sendSmsCaptcha(String phone) {
        // The phone number goes in the JSON body under the Phone property; sendUpdatePhoneCaptcha
        // and sendVoiceCaptcha use the same body shape against different paths.
        JsonObject bodyObj = new JsonObject();
        bodyObj.addProperty("Phone", phone);
        String url = getHost() + "OAuthApi/SendSmsCaptcha";
        return smsCodeService.SendSmsCaptcha(url, bodyObj);
    }

    /**
     * 绑定手机发送短信验证码
     */
    public Observable<BaseResponse> sendUpdatePhoneCaptcha(String phone) {
        JsonObject object = new JsonObject();
        object.addProperty("Phone", phone);
        String url = getHost() + "OAuthApi/SendUpdatePhoneCaptcha";
        return smsCodeService.sendUpdatePhoneCaptcha(url, object);
    }

    /**
     * 发送短信验证码，用于账号注销
     */
    public Observable<BaseResponse> sendAccountCaptcha() {
        // Takes no argument; the request is a GET with no body or query, only the address and
        // headers.
        String url = getHost() + "OAuthApi/SendAccountCaptcha";
        return smsCodeService.sendAccountCaptcha(url);
    }

    /**
     * 验证短信验证码，用于账号注销
     */
    public Observable<BaseResponse> checkAccountCaptcha(String captchaNo) {
        // The code the user entered is sent under CaptchaNo; this is the checking step that pairs
        // with the code sent by sendAccountCaptcha.
        JsonObject obj = new JsonObject();
        obj.addProperty("CaptchaNo", captchaNo);
        String url = getHost() + "OAuthApi/CheckAccountCaptcha";
        return smsCodeService.checkAccountCaptcha(url, obj);
    }

    /**
     * 绑定邮箱发送邮箱验证码
     */
    public Observable<BaseResponse> sendEmailCaptcha(String email) {
        JsonObject object = new JsonObject();
        object.addProperty("Email", email);
        String url = getHost() + "OAuthApi/SendEmailCaptcha";
        return smsCodeService.sendEmailCaptcha(url, object);
    }

    /**
     * 登录验证码获取
     */
    public Observable<BaseResponse> sendLoginEmailCaptcha(String email) {
        JsonObject object = new JsonObject();
        object.addProperty("Email", email);
        String url = getHost() + "OAuthApi/SendLoginEmailCaptcha";
        // Reuses the sendEmailCaptcha service method with a different path; because @Url supplies
        // the whole address and the annotations carry no path, one interface method can serve both
        // endpoints.
        return smsCodeService.sendEmailCaptcha(url, object);
    }

    /**
     * 发送邮箱验证码，用于账号注销
     */
    public Observable<BaseResponse> sendAccountEmailCaptcha() {
        // Sends a POST with no body or parameters, only the address and headers.
        String url = getHost() + "OAuthApi/SendAccountEmailCaptcha";
        return smsCodeService.sendAccountEmailCaptcha(url);
    }

    /**
     * 忘记密码获取邮箱验证码
     */
    public Observable<BaseResponse> forgetPasswordEmailCaptcha(String email) {
        String url = getHost() + "OAuthApi/ForgetPasswordEmailCaptcha";
        // Unlike the other email calls, the address goes as an Email query parameter on the URL
        // rather than in a JSON body; applyDeleteAccountEmailCaptcha does the same.
        return smsCodeService.forgetPasswordEmailCaptcha(url, email);
    }

    /**
     * 申请注销账号获取邮箱验证码
     */
    public Observable<BaseResponse> applyDeleteAccountEmailCaptcha(String email) {
        String url = getHost() + "OAuthApi/ApplyDeleteAccountEmailCaptcha";
        return smsCodeService.applyDeleteAccountEmailCaptcha(url, email);
    }

    /**
     * 验证码获取语音版
     */
    public Observable<BaseResponse> sendVoiceCaptcha(String phone) {
        String url = getHost() + "OAuthApi/SendVoiceCaptcha";
        JsonObject object = new JsonObject();
        object.addProperty("Phone", phone);
        return smsCodeService.sendVoiceCaptcha(url, object);
    }

    public interface SmsCodeService {

        /**
         * 手机登录发送短信验证码
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse> SendSmsCaptcha(@Url String url, @Body JsonObject bodyObj);

        /**
         * 绑定手机发送短信验证码
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse> sendUpdatePhoneCaptcha(@Url String url, @Body JsonObject object);

        /**
         * 发送短信验证码，用于账号注销
         */
        @GET
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        Observable<BaseResponse> sendAccountCaptcha(@Url String url);

        /**
         * 验证短信验证码，用于账号注销
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse> checkAccountCaptcha(@Url String url, @Body JsonObject object);

        /**
         * 绑定邮箱发送邮箱验证码
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse> sendEmailCaptcha(@Url String url, @Body JsonObject object);

        /**
         * 发送邮箱验证码，用于账号注销
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse> sendAccountEmailCaptcha(@Url String url);

        /**
         * 忘记密码获取邮箱验证码
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse> forgetPasswordEmailCaptcha(@Url String url, @Query("Email") String Email);

        /**
         * 申请注销账号发送邮箱验证码
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse> applyDeleteAccountEmailCaptcha(@Url String url, @Query("Email") String email);

        /**
         * 验证码获取语音版
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse> sendVoiceCaptcha(@Url String url, @Body JsonObject object);
    }
}
