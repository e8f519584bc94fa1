// Stand-in for the pay SDK (com.ralbetec.jalnoren.pay.http): the steps and the end of one payment.
package com.ralbetec.jalnoren.pay.http;

import android.util.Pair;

import com.ralbetec.jalnoren.pay.PayType;

import java.util.List;

public interface IPayCallback {
    void onSuccess(PayType payType, PayOrderInfoBean payOrderInfoBean);

    void onServerSuccess(PayType payType, PayOrderInfoBean payOrderInfoBean);

    void onFail(int errCode, String message);

    void onCancel();

    void onProductOwned();

    void onQrcode(List<Pair<PayType, String>> list);

    void onRequestSuccess();

    void onRequestFail();

    void onServerFail(String message);
}
