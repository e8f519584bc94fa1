/*
 * Sends a keyword to the server for checking. The keyword goes in a JSON body under "KeyWord",
 * posted to a host-relative path, and the reply is a bare BaseResponse with no typed data.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class CheckModel extends BaseModel {

    private CheckService checkService;

    public CheckModel() {
        checkService = BBNetwork.getInstance().create(CheckService.class);
    }

    /**
     * The service's only method is named loginRefresh but is used here for the keyword check; the
     * URL passed in decides the endpoint.
     */
    public interface CheckService{
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> loginRefresh(@Url String url, @Body JsonObject body);
    }

    /**
     * 检测关键字
     */
    public Observable<BaseResponse> checkKeyWordRight(String keyWord){
        JsonObject body = new JsonObject();
        body.addProperty("KeyWord", keyWord);
        // Host and path are joined with no separator, so the host value must supply the slash.
        String url = getHost()+"OAuthApi/CheckKeyWordRight";
        return checkService.loginRefresh(url,body);
    }
}
