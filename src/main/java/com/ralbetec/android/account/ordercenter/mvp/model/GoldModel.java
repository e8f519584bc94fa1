/*
 * Handles gold-package purchases: creating a package order, fetching packages together with pay
 * channels, checking order status, paying an order with a sign value, and reading gold
 * information. Unlike the other order models, it builds URLs from getHost() rather than
 * getOrderCenterHost(), so these GoldApi paths resolve against whatever that accessor returns.
 * Each public method builds a Gson body where needed, appends its path, and returns the Observable
 * from the service created in the constructor.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.ordercenter.bean.GoldInfo;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.android.account.ordercenter.bean.PayChannelBean;
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class GoldModel extends BaseModel {


    /**
     * The single Retrofit proxy, built from BBNetwork when the model is constructed and used by
     * all five request methods.
     */
    private GoldOrderService goldOrderService;

    public GoldModel() {
        this.goldOrderService = BBNetwork.getInstance().create(GoldOrderService.class);
    }


    /**
     * packageID is a long here, so a value beyond the int range, such as 3000000000, still
     * serializes as one JSON number.
     */
    public Observable<BaseResponse<OrderBean>> createPackageOrder(long packageID, int channelId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("packageID", packageID);
        jsonObject.addProperty("channelID", channelId);

        String endPoint = getHost() + "GoldApi/CreatePackageOrder";
        return goldOrderService.createPackageOrder(endPoint, jsonObject);
    }

    public Observable<BaseResponse<VipPackageAndPayChannelListBean>> getGoldPackageAndPayChannel() {
        String endPoint = getHost() + "GoldApi/GetPackageAndPayChannel";
        return goldOrderService.getGoldPackageAndPayChannel(endPoint);
    }

    /**
     * The status lookup sends both the trade number and the merchant number. Either one passed as
     * null becomes a JSON null property.
     */
    public Observable<BaseResponse<OrderStatusBean>> getGoldOrderStatus(String tradeNo, String merchantNo) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tradeNo", tradeNo);
        jsonObject.addProperty("merchantNo", merchantNo);

        String endPoint = getHost() + "GoldApi/SearchOrder";
        return goldOrderService.getGoldOrderStatus(endPoint, jsonObject);
    }

    /**
     * The sign string is sent as given under the capitalized key Sign. This method neither
     * computes nor checks it.
     */
    public Observable<BaseResponse<OrderBean>> payGoldOrder(String sign) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Sign", sign);
        String endPoint = getHost() + "GoldApi/PayGoldOrder";
        return goldOrderService.payGoldOrder(endPoint, jsonObject);
    }

    public Observable<BaseResponse<GoldInfo>> getGoldInfo() {
        String endPoint = getHost() + "GoldApi/GoldInfo";
        return goldOrderService.getGoldInfo(endPoint);
    }

    public interface GoldOrderService {
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderBean>> createPackageOrder(@Url String endpoint, @Body JsonObject data);

        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @GET
        Observable<BaseResponse<VipPackageAndPayChannelListBean>> getGoldPackageAndPayChannel(@Url String endPoint);


        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderStatusBean>> getGoldOrderStatus(@Url String endPoint, @Body JsonObject data);


        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderBean>> payGoldOrder(@Url String endPoint, @Body JsonObject data);

        @GET
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        Observable<BaseResponse<GoldInfo>> getGoldInfo(@Url String endPoint);

        @GET
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        Observable<BaseResponse<PayChannelBean>> getPayChannelList(@Url String endPoint);


    }

}
