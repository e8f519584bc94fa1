/*
 * Sends the account's sign-out and account-deletion requests through a Retrofit LogoutService
 * created once in the constructor. The URLs are built from getHost() plus an OAuthApi path. Both
 * calls return a raw BaseResponse, so the payload is not bound to any type and callers check only
 * the response envelope.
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
import retrofit2.http.Url;

public class LogoutModel extends BaseModel {

    private LogoutService logoutService;

    public LogoutModel() {
        logoutService = BBNetwork.getInstance().create(LogoutService.class);
    }


    /**
     * 退出
     */
    public Observable<BaseResponse> logout() {
        // This is a GET with no body; the current session is identified only by what the network
        // layer puts into the request.
        String url = getHost() + "OAuthApi/Loginout";
        return logoutService.logout(url);
    }

    /**
     * 注销
     */
    public Observable<BaseResponse> deleteAccount(String code) {
        JsonObject json = new JsonObject();
        // The caller's code is sent under "CaptchaNo", the same key the other account calls use
        // for verification codes.
        json.addProperty("CaptchaNo", code);
        String url = getHost() + "OAuthApi/DeleteAccount";
        return logoutService.deleteAccount(url, json);
    }

    public interface LogoutService {
        /**
         * 退出登录
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        Observable<BaseResponse> logout(@Url String url);

        /**
         * 注销
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> deleteAccount(@Url String url, @Body JsonObject jsonObject);

    }
}
