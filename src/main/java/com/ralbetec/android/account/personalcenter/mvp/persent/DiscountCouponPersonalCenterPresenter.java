/*
 * Loads voucher lists from DiscountCouponModel and reports them to an IDiscountCouponCallBack.
 * Both public methods pass the model's Observable to request. request runs it on the io scheduler,
 * delivers the result on the main thread, and sends every failure through fail.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.bean.DiscountCouponBean;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IDiscountCouponCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.DiscountCouponModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 代金券: 会员套餐可用券, 我的券
 */
public class DiscountCouponPersonalCenterPresenter {
    private static final String STATUS_NOT_LOGIN = "-1";
    private final DiscountCouponModel model = new DiscountCouponModel();

    public DiscountCouponPersonalCenterPresenter(Object view) {
    }

    /**
     * 套餐可用的代金券
     */
    public void vipVoucherList(long packageID, int isBase, IDiscountCouponCallBack callBack) {
        request(model.vipVoucherList(packageID, isBase), callBack);
    }

    /**
     * 我的代金券
     */
    public void getVoucherResultList(IDiscountCouponCallBack callBack) {
        request(model.getVoucherResultList(), callBack);
    }

    private void request(Observable<BaseResponse<DiscountCouponBean>> observable, IDiscountCouponCallBack callBack) {
        callBack.showLoadingDialog();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    callBack.hideLoadingDialog();
                    if (response.isSuccess()) {
                        // A successful response with null data gives a new, empty
                        // DiscountCouponBean, so onSuccess never receives null.
                        callBack.onSuccess(response.getData() == null ? new DiscountCouponBean() : response.getData());
                    } else {
                        // Status "-1" calls reLogin first, and the normal failure path still runs
                        // after it.
                        if (STATUS_NOT_LOGIN.equals(response.getStatus())) {
                            callBack.reLogin();
                        }
                        fail(callBack, new ErrorEntity(response.getStatus(), response.getInfo()));
                    }
                    callBack.onAfter();
                }, throwable -> {
                    callBack.hideLoadingDialog();
                    // A thrown error gets an empty status and its message text, which is "null"
                    // when the throwable has no message.
                    fail(callBack, new ErrorEntity("", String.valueOf(throwable.getMessage())));
                    callBack.onAfter();
                });
    }

    /**
     * The order is toast, then fail, then fullErrorInfo; fullErrorInfo does nothing unless the
     * callback overrides ICallBack's default.
     */
    private static void fail(IDiscountCouponCallBack callBack, ErrorEntity errorEntity) {
        callBack.showToast(errorEntity.getInfo());
        callBack.fail(errorEntity);
        callBack.fullErrorInfo(errorEntity);
    }
}
