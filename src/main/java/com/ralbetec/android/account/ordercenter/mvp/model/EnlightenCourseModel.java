/*
 * Issues order-center requests under the user/ path: two ways of creating an order, a pay-channel
 * lookup and an order search. Both create methods send stageID only when it is positive. Every
 * method turns its arguments into a Gson body where needed, prefixes the path with
 * getOrderCenterHost(), and forwards the request to the Retrofit service made in the constructor.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.android.account.ordercenter.bean.PayChannelBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class EnlightenCourseModel extends BaseModel {


    private EnlightenCourseService enlightenCourseService;

    public EnlightenCourseModel() {
        this.enlightenCourseService = BBNetwork.getInstance().create(EnlightenCourseService.class);
    }


    /**
     * Posts to user/CreateAppOrder with only package, channel and an optional stage. It omits the
     * price, voucher and payment-mode fields that createCourseOrder adds.
     */
    public Observable<BaseResponse<OrderBean>> createAppOrder(int packageID, int channelID, int stageID) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("packageID", packageID);
        jsonObject.addProperty("channelID", channelID);
        // For example, stageID 5 adds "stageID":5, while stageID 0 leaves the key out, so the
        // server sees no stage rather than stage zero.
        if (stageID > 0) {
            jsonObject.addProperty("stageID", stageID);
        }
        String endPoint = getOrderCenterHost() + "user/CreateAppOrder";
        return enlightenCourseService.createAppOrder(endPoint, jsonObject);
    }

    public Observable<BaseResponse<OrderBean>> createCourseOrder(int priceID, int packageID, int channelID,
                                                                 int stageID, String userVoucherID, int isNativePay) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("priceID", priceID);
        jsonObject.addProperty("packageID", packageID);
        jsonObject.addProperty("channelID", channelID);
        // userVoucherID is added even when it is null. In that case Gson stores a JSON null under
        // the key instead of dropping it.
        jsonObject.addProperty("userVoucherID", userVoucherID);
        jsonObject.addProperty("isNativePay", isNativePay);

        // This follows the same positive-only stage rule as createAppOrder: 0 or a negative value
        // sends no stageID key.
        if (stageID > 0) {
            jsonObject.addProperty("stageID", stageID);
        }
        String endPoint = getOrderCenterHost() + "user/CreateCourseOrder";
        return enlightenCourseService.createCourseOrder(endPoint, jsonObject);
    }

    public Observable<BaseResponse<PayChannelBean>> getPayChannelList() {
        String endPoint = getOrderCenterHost() + "user/GetPayChannel";
        return enlightenCourseService.getPayChannelList(endPoint);
    }

    public Observable<BaseResponse<OrderStatusBean>> searchOrder(String tradeNo) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tradeNo", tradeNo);
        String endPoint = getOrderCenterHost() + "user/SearchOrder";
        return enlightenCourseService.searchOrder(endPoint, jsonObject);
    }


    public interface EnlightenCourseService {
        @POST
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        Observable<BaseResponse<OrderBean>> createAppOrder(@Url String endpoint, @Body JsonObject data);

        @POST
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        Observable<BaseResponse<OrderBean>> createCourseOrder(@Url String endpoint, @Body JsonObject data);

        @GET
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        Observable<BaseResponse<PayChannelBean>> getPayChannelList(@Url String endPoint);

        @POST
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        Observable<BaseResponse<OrderStatusBean>> searchOrder(@Url String endPoint, @Body JsonObject data);


    }

}
