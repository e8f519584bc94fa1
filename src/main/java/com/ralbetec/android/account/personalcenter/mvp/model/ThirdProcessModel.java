/*
 * Binds, lists and removes third-party logins on the current account through OAuthApi endpoints.
 * The bind methods copy provider credentials and profile fields into a ThirdLoginReq. The removal
 * call sends only a provider number in a JsonObject. The two lookups are GETs that return a string
 * map or a list of integers. Each method builds its address from getHost() and a fixed path and
 * returns the ThirdProcessService Observable without transforming it.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.personalcenter.bean.ThirdLoginReq;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ThirdProcessModel extends BaseModel {
    /**
     * Created from the BBNetwork singleton when the model is constructed and shared by every
     * method.
     */
    private ThirdProcessService mService = BBNetwork.getInstance().create(ThirdProcessService.class);

    public ThirdProcessModel() {
        super();
    }

    /**
     * 绑定第三方登录解析用户登录
     */
    public Observable<BaseResponse> bindLoginByThird(int oAuthProvider, String accessToken,
                                                     String userCode, Long expiresIn, String refreshToken) {
        // The caller chooses the provider; expiresIn is a boxed Long, so a null value is passed to
        // setExpiresIn as given rather than becoming zero here.
        ThirdLoginReq req = new ThirdLoginReq();
        req.setOAuthProvider(oAuthProvider);
        req.setAccessToken(accessToken);
        req.setUserCode(userCode);
        req.setExpiresIn(expiresIn);
        req.setRefreshToken(refreshToken);
        String url = getHost() + "OAuthApi/BindOpenLogin";
        return mService.bindOpenLogin(url, req);
    }

    /**
     * 获取绑定的第三方登录信息
     */
    public Observable<BaseResponse<Map<String, String>>> bindLoginDetailInfo() {
        // Both lookup methods are GETs with no parameters; their result types differ, a
        // string-to-string map here and a list of integers in bindLoginInfo.
        String url = getHost() + "OAuthApi/BindLoginDetailInfo";
        return mService.bindLoginDetailInfo(url);
    }

    /**
     * 获取当前用户绑定第三方登录的信息
     */
    public Observable<BaseResponse<List<Integer>>> bindLoginInfo() {
        String url = getHost() + "OAuthApi/BindLoginInfo";
        return mService.bindLoginInfo(url);
    }

    /**
     * 绑定华为登录
     */
    public Observable<BaseResponse> bindOpenLoginHms(String openID, String displayName, String photoUrl, String accessToken, String unionID) {
        ThirdLoginReq req = new ThirdLoginReq();
        // Unlike bindLoginByThird, the provider is fixed at 7 here, and the open ID is stored in
        // the userCode field.
        req.setOAuthProvider(7);
        req.setUserCode(openID);
        req.setDisPlayName(displayName);
        req.setPhotoUrl(photoUrl);
        req.setAccessToken(accessToken);
        req.setUnionId(unionID);
        String url = getHost() + "OAuthApi/BindOpenLoginHms";
        return mService.bindOpenLoginHms(url, req);
    }

    /**
     * 解除第三方登录
     */
    public Observable<BaseResponse> removeBindLogin(int type) {
        JsonObject object = new JsonObject();
        // The body holds only the provider number, under the OAuthProvider property.
        object.addProperty("OAuthProvider", type);
        String url = getHost() + "OAuthApi/RemoveBindLogin";
        return mService.removeBindLogin(url, object);
    }


    /**
     * 小米双连
     */
    public Observable<BaseResponse> bindOpenLoginMi(String uid, String sessionId, String nickName, String headImg) {
        // No OAuthProvider is set here; the request carries the uid, session ID, nickname and head
        // image fields and goes to its own endpoint.
        ThirdLoginReq req = new ThirdLoginReq();
        req.setUid(uid);
        req.setSessionId(sessionId);
        req.setNickName(nickName);
        req.setHeadImg(headImg);
        String url = getHost() + "OAuthApi/BindOpenLoginMIConn";
        return mService.bindOpenLoginMi(url, req);
    }

    /**
     * All six methods carry the same dynamic-header entry; the POST methods send their argument as
     * the JSON body, and the GETs send nothing but the address.
     */
    public interface ThirdProcessService {
        /**
         * 绑定第三方登录解析用户信息
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse> bindOpenLogin(@Url String url, @Body ThirdLoginReq req);

        /**
         * 获取绑定的第三方登录信息
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @GET
        Observable<BaseResponse<Map<String, String>>> bindLoginDetailInfo(@Url String url);

        /**
         * 获取当前用户绑定第三方登录的信息
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @GET
        Observable<BaseResponse<List<Integer>>> bindLoginInfo(@Url String url);

        /**
         * 绑定华为登录
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse> bindOpenLoginHms(@Url String url, @Body ThirdLoginReq req);

        /**
         * 解除绑定
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse> removeBindLogin(@Url String url, @Body JsonObject obj);

        /**
         * 小米双连
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse> bindOpenLoginMi(@Url String url, @Body ThirdLoginReq req);
    }
}
