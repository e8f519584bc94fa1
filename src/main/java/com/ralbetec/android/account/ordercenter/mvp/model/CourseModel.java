/*
 * Wraps the course-center payment endpoints: creating a package order, listing pay channels,
 * looking up an order by trade number, and asking whether a package was already bought. Each
 * method builds a Gson body where one is needed, joins getOrderCenterHost() with a CourseCenter
 * path, and forwards both to the Retrofit service built once in the constructor. It returns that
 * service's Observable untouched.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.ordercenter.bean.HaveBuyCoursePackage;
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

public class CourseModel extends BaseModel {


    /**
     * Built once from BBNetwork in the constructor and shared by all four request methods.
     */
    private CourseVipService courseService;

    public CourseModel() {
        this.courseService = BBNetwork.getInstance().create(CourseVipService.class);
    }


    public Observable<BaseResponse<OrderBean>> createCourseOrder(int packageId, int channelID) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("packageID", packageId);
        jsonObject.addProperty("channelID", channelID);
        String endPoint = getOrderCenterHost()+"CourseCenter/CreateOrder";
        return courseService.createOrder(endPoint, jsonObject);
    }

    public Observable<BaseResponse<PayChannelBean>> getCoursePayChannel() {
        String endPoint = getOrderCenterHost()+"CourseCenter/GetPayChannelData";
        return courseService.getCoursePayChannelList(endPoint);
    }

    public Observable<BaseResponse<OrderStatusBean>> searchCourseOrder(String tradeNo) {
        JsonObject jsonObject = new JsonObject();
        // This body uses the key TradeNo with a capital T, unlike the tradeNo key in the sibling
        // models. The spelling has to match this endpoint, not the other models.
        jsonObject.addProperty("TradeNo", tradeNo);
        String endPoint = getOrderCenterHost()+"CourseCenter/SearchOrder";
        return courseService.searchCourseOrder(endPoint, jsonObject);
    }


    /**
     * packageId arrives as a String here, so it is serialized as a JSON string such as "12".
     * createCourseOrder, by contrast, sends packageID as the JSON number 12.
     */
    public Observable<BaseResponse<HaveBuyCoursePackage>> haveBuyCoursePackage(String packageId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("packageID", packageId);
        String endPoint = getOrderCenterHost()+"CourseCenter/HaveBuyCoursePackage";
        return courseService.haveBuyCoursePackage(endPoint, jsonObject);
    }

    public interface CourseVipService {
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderBean>>        createOrder(@Url String endpoint, @Body JsonObject data);

        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderStatusBean>>         searchCourseOrder(@Url String endpoint, @Body JsonObject data);

        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<HaveBuyCoursePackage>>        haveBuyCoursePackage(@Url String endpoint, @Body JsonObject data);

        @GET
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        Observable<BaseResponse<PayChannelBean>>              getCoursePayChannelList(@Url String endPoint);



    }

}
