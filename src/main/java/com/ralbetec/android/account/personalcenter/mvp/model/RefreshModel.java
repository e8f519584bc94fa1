/*
 * Fetches fresh user information from the server through a Retrofit RefreshService, which is
 * created once in the constructor. loginRefresh builds its URL from getHost() and returns a cold
 * Observable of BaseResponse<UserBean>, which sends nothing until the caller subscribes.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public class RefreshModel extends BaseModel {
    private RefreshService refreshService;

    public RefreshModel() {
        refreshService = BBNetwork.getInstance().create(RefreshService.class);
    }

    public Observable<BaseResponse<UserBean>> loginRefresh() {
        // This is a GET with no body, so the server can only tell which user to refresh from the
        // headers attached to the request.
        String url = getHost() + "OAuthApi/LoginRefresh";
        return refreshService.loginRefresh(url);
    }

    public interface RefreshService {
        /**
         * 获取新的用户信息
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        Observable<BaseResponse<UserBean>> loginRefresh(@Url String url);

    }
}
