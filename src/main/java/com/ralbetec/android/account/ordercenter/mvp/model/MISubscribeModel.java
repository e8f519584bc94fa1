/*
 * Builds the monthly-package requests. Each public method puts the package ID into a JSON body
 * under "PackageID" and joins getHost() with a fixed VipApi path. It then hands both to a Retrofit
 * service that is created once in the constructor. The caller gets the Observable back unchanged
 * and subscribes to it, choosing threads and handling the response.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class MISubscribeModel extends BaseModel {

    /**
     * Obtained from the shared BBNetwork instance when the model is constructed; both public
     * methods go through it.
     */
    private SubscribeService subscribeService;

    public MISubscribeModel() {
        subscribeService = BBNetwork.getInstance().create(SubscribeService.class);
    }

    public interface SubscribeService{

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> unSubscribe(@Url String url, @Body JsonObject body);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<OrderStatusBean>> searchSubscribeOrder(@Url String url, @Body JsonObject body);
    }

    /**
     * 取消包月
     *
     * @param packageId 会员包校验ID
     */
    public Observable<BaseResponse> unSubscribe(int packageId) {
        JsonObject body = new JsonObject();
        body.addProperty("PackageID", packageId);
        // Host and path are concatenated with no separator added, so getHost() must already end
        // with the slash.
        String url = getHost() + "VipApi/UnSubscribe";
        return subscribeService.unSubscribe(url, body);
    }

    /**
     * 查询包月订单
     *
     * @param packageId       会员包校验ID
     */
    public Observable<BaseResponse<OrderStatusBean>> searchSubscribeOrder(int packageId) {
        JsonObject body = new JsonObject();
        body.addProperty("PackageID", packageId);
        // The body has the same shape as in unSubscribe; only the path differs, and the response
        // data is parsed into OrderStatusBean.
        String url = getHost() + "VipApi/SubscribeQuery";
        return subscribeService.searchSubscribeOrder(url, body);
    }

}
