/*
 * Fetches the VIP packages and the VIP order list through Retrofit and reports the results to
 * ICallBack-based callbacks. Each public method builds a url from getHost plus an endpoint path
 * and gives the resulting Observable to request. request runs the call on the io scheduler, shows
 * and hides the loading dialog, and chooses between success and failure on the main thread. The
 * two package methods differ only in the PackageType value they send in the body.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.ordercenter.bean.OrderInfoBean;
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IOrderInfoListCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPackageAndPayChannelCallback;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 会员套餐 (超级会员 / 华为渠道) 与会员订单
 */
public class VipModelPresenter extends BaseModel {
    /**
     * This response status means the session is no longer valid; it triggers reLogin before fail
     * is called.
     */
    private static final String STATUS_NOT_LOGIN = "-1";
    /**
     * 套餐类型: 矩阵超级会员, 华为渠道超级会员
     */
    private static final int TYPE_MATRIX = 1;
    private static final int TYPE_HUAWEI = 2;
    private final VipService service = BBNetwork.getInstance().create(VipService.class);

    public VipModelPresenter(Object view) {
    }

    public void getVipMatrixSuperPackage(IPackageAndPayChannelCallback callBack) {
        getPackage(TYPE_MATRIX, callBack);
    }

    public void getVipSuperPackage(IPackageAndPayChannelCallback callBack) {
        getPackage(TYPE_HUAWEI, callBack);
    }

    public void getAppVipOrderList(IOrderInfoListCallBack callBack) {
        // Example: host "a/" gives the url "a/VipApi/GetAppVipOrderList"; null data becomes an
        // empty ArrayList, so orderInfoCallBack never receives null.
        request(service.getAppVipOrderList(getHost() + "VipApi/GetAppVipOrderList"), callBack,
                list -> callBack.orderInfoCallBack(list == null ? new ArrayList<>() : list));
    }

    private void getPackage(int type, IPackageAndPayChannelCallback callBack) {
        JsonObject body = new JsonObject();
        // Sends {"PackageType": 1} for the matrix package and {"PackageType": 2} for the Huawei
        // package.
        body.addProperty("PackageType", type);
        request(service.getPackageAndPayChannel(getHost() + "VipApi/GetPackageAndPayChannel", body), callBack,
                callBack::getVipPackageAndPayChannel);
    }

    /**
     * The loading dialog is shown before subscribing, so every path below has to hide it again;
     * onAfter runs last on success, on server failure and on thrown errors.
     */
    private static <T> void request(Observable<BaseResponse<T>> observable, ICallBack callBack, Consumer<T> onSuccess) {
        callBack.showLoadingDialog();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    callBack.hideLoadingDialog();
                    // When isSuccess is true, only onSuccess and onAfter run and fail is not
                    // called.
                    if (response.isSuccess()) {
                        onSuccess.accept(response.getData());
                    } else {
                        if (STATUS_NOT_LOGIN.equals(response.getStatus())) {
                            callBack.reLogin();
                        }
                        callBack.fail(new ErrorEntity(response.getStatus(), response.getInfo()));
                    }
                    callBack.onAfter();
                }, throwable -> {
                    callBack.hideLoadingDialog();
                    // Network and parse errors get an empty status; String.valueOf turns a null
                    // message into the text "null" instead of throwing.
                    callBack.fail(new ErrorEntity("", String.valueOf(throwable.getMessage())));
                    callBack.onAfter();
                });
    }

    public interface VipService {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<VipPackageAndPayChannelListBean>> getPackageAndPayChannel(@Url String url, @Body JsonObject body);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        Observable<BaseResponse<List<OrderInfoBean>>> getAppVipOrderList(@Url String url);
    }
}
