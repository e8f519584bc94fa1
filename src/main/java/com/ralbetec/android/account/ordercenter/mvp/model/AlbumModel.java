/*
 * Builds order-center payment requests for album purchases and sends them through a Retrofit
 * service created once in the constructor. Each public method follows the same path: pack any
 * arguments into a Gson JsonObject, append a fixed path to getOrderCenterHost(), and pass that URL
 * through @Url, so the request address is decided here rather than in the interface annotations.
 * The caller gets the Observable back unchanged and must subscribe to it and read the BaseResponse
 * wrapper itself.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.android.account.ordercenter.bean.PayChannelBean;
import com.ralbetec.android.account.ordercenter.bean.UserMediaPayServerListBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class AlbumModel extends BaseModel {


    /**
     * Created in the constructor from the shared BBNetwork instance and reused by every request
     * method; nothing reassigns it.
     */
    private AlbumOrderService albumService;

    public AlbumModel() {
        this.albumService = BBNetwork.getInstance().create(AlbumOrderService.class);
    }


    public Observable<BaseResponse<OrderBean>> createOrder(int orderType, int objectID, int priceID,
                                                           int useVipPrice, int chanelId, int objectSource) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderType", orderType);
        jsonObject.addProperty("objectID", objectID);
        jsonObject.addProperty("priceID", priceID);
        jsonObject.addProperty("useVipPrice", useVipPrice);
        jsonObject.addProperty("channelID", chanelId);
        // objectSource is sent only when positive. With 3 the body gains "objectSource":3, while 0
        // or a negative value leaves the key out instead of sending a zero.
        if (objectSource > 0) {
            jsonObject.addProperty("objectSource", objectSource);
        }
        String endPoint = getOrderCenterHost() + "Pay/CreateOrder";
        return albumService.createOrder(endPoint, jsonObject);
    }

    public Observable<BaseResponse<PayChannelBean>> getPayChannelList() {
        String endPoint = getOrderCenterHost() + "Pay/GetPayChannelList";
        return albumService.getPayChannelList(endPoint);
    }

    public Observable<BaseResponse<UserMediaPayServerListBean>> getUserPayList() {
        String endPoint = getOrderCenterHost() + "Pay/GetMyPayIDList";
        return albumService.getUserPayList(endPoint);
    }

    /**
     * The trade number is the only body field. A null tradeNo becomes a JSON null property rather
     * than being dropped.
     */
    public Observable<BaseResponse<OrderStatusBean>> getOrderStatus(String tradeNo) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tradeNo", tradeNo);
        String endPoint = getOrderCenterHost() + "Pay/GetOrderStatus";
        return albumService.getOrderStatus(endPoint, jsonObject);
    }

    public interface AlbumOrderService {
        @POST
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        Observable<BaseResponse<OrderBean>> createOrder(@Url String endpoint, @Body JsonObject data);

        @GET
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        Observable<BaseResponse<PayChannelBean>> getPayChannelList(@Url String endPoint);

        @GET
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        Observable<BaseResponse<UserMediaPayServerListBean>> getUserPayList(@Url String endPoint);

        @POST
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        Observable<BaseResponse<OrderStatusBean>> getOrderStatus(@Url String endPoint, @Body JsonObject data);


    }

}
