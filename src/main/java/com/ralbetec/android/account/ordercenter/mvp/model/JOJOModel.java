/*
 * Covers a smaller order flow under the v1/user/ path: creating an app order, listing pay
 * channels, and searching an order by trade number. Each method builds its body where needed,
 * joins getOrderCenterHost() with the versioned path, and returns the Observable from the Retrofit
 * service created in the constructor.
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

public class JOJOModel extends BaseModel {


    /**
     * Created once in the constructor and reused by all three request methods.
     */
    private JOJOService jojoService;

    public JOJOModel() {
        this.jojoService = BBNetwork.getInstance().create(JOJOService.class);
    }


    public Observable<BaseResponse<OrderBean>> createAppOrder(int packageId, int channelID, int stageId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("packageID", packageId);
        jsonObject.addProperty("channelID", channelID);
        // stageId is included only when positive. A value of 2 adds "stageID":2, while 0 or less
        // omits the key.
        if (stageId > 0) {
            jsonObject.addProperty("stageID", stageId);
        }
        String endPoint = getOrderCenterHost() + "v1/user/CreateAppOrder";
        return jojoService.createAppOrder(endPoint, jsonObject);
    }

    public Observable<BaseResponse<PayChannelBean>> getPayChannelList() {
        String endPoint = getOrderCenterHost() + "v1/user/GetPayChannel";
        return jojoService.getPayChannelList(endPoint);
    }

    public Observable<BaseResponse<OrderStatusBean>> searchOrder(String tradeNo) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tradeNo", tradeNo);
        String endPoint = getOrderCenterHost() + "v1/user/SearchOrder";
        return jojoService.searchOrder(endPoint, jsonObject);
    }

    public interface JOJOService {
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderBean>> createAppOrder(@Url String url, @Body JsonObject data);

        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @GET
        Observable<BaseResponse<PayChannelBean>> getPayChannelList(@Url String endPoint);

        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderStatusBean>> searchOrder(@Url String endPoint, @Body JsonObject data);


    }

}
