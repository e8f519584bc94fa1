/*
 * Reads, adds and updates baby profiles through one Retrofit service that is created in the
 * constructor. The list call is a GET with no body, while add and modify each send a JSON object
 * built from their arguments. Key casing differs between the two bodies. Add sends capitalised
 * keys, but modify sends babyID, birthday, nickName and sex in lowercase and keeps AvatarUrl
 * capitalised. When editing a body, keep its keys in the casing that body already uses.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.personalcenter.bean.BabyInfoList;
import com.ralbetec.android.account.personalcenter.bean.BabyInfoModify;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class BabyInfoModel extends BaseModel {

    private BabyInfoService babyInfoService;

    public BabyInfoModel() {
        babyInfoService = BBNetwork.getInstance().create(BabyInfoService.class);
    }

    public interface BabyInfoService{

        @GET
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<BaseResponse<BabyInfoList>> getBabyInfoList(@Url String url);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<BabyInfoModify>> addBabyInfo(@Url String url, @Body JsonObject body);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<BabyInfoModify>> modifyBabyInfo(@Url String url, @Body JsonObject body);

    }

    /**
     * Sends no body and no query parameters; the response data is parsed into BabyInfoList.
     */
    public Observable<BaseResponse<BabyInfoList>> getBabyInfoList() {
        String url = getHost() + "BabyInfo/GetBabyInfoList";
        return babyInfoService.getBabyInfoList(url);
    }

    public Observable<BaseResponse<BabyInfoModify>> addBabyInfo(long birthday, String nickName,
                                                                int sex, String avatarUrl) {
        String url = getHost() + "BabyInfo/AddBabyInfo";
        JsonObject body = new JsonObject();
        // Birthday is sent as a JSON number in whatever unit the caller passes; nothing here
        // converts it.
        body.addProperty("Birthday", birthday);
        body.addProperty("NickName", nickName);
        body.addProperty("Sex", sex);
        // Gson's addProperty stores a null nickName or avatarUrl as a JSON null in the object
        // instead of skipping the key.
        body.addProperty("AvatarUrl", avatarUrl);
        return babyInfoService.addBabyInfo(url, body);
    }

    public Observable<BaseResponse<BabyInfoModify>> modifyBabyInfo(long babyID, long birthday,
                                                             String nickName, int sex, String avatarUrl) {
        String url = getHost() + "BabyInfo/UpdateBabyInfo";
        JsonObject body = new JsonObject();
        // Identifies which baby to update. Every key from here on is lowercase except AvatarUrl.
        body.addProperty("babyID", babyID);
        body.addProperty("birthday", birthday);
        body.addProperty("nickName", nickName);
        body.addProperty("sex", sex);
        body.addProperty("AvatarUrl", avatarUrl);
        return babyInfoService.modifyBabyInfo(url, body);
    }
}
