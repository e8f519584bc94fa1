/*
 * Turns payment SDK events into the caller's success, failure and cancel lambdas. It shows a toast
 * for failures and cancels and tracks successful payments. Server, request and QR-code events are
 * ignored.
 */
package com.jalnoren.plugin.payview.business

import android.text.TextUtils
import android.util.Pair
import com.jalnoren.plugin.payview.track.PayTracker
import com.jalnoren.utils.ToastUtil
import com.ralbetec.jalnoren.pay.PayType
import com.ralbetec.jalnoren.pay.http.IPayCallback
import com.ralbetec.jalnoren.pay.http.PayOrderInfoBean

class PayResultCallback(
    private val funSuccess: (PayOrderInfoBean?) -> Unit,
    private val funFail: (String?) -> Unit,
    private val funCancel: () -> Unit,
) : IPayCallback {
    override fun onSuccess(payType: PayType?, payOrderInfoBean: PayOrderInfoBean?) {
        // The caller's handler runs before the success is tracked.
        funSuccess(payOrderInfoBean)
        PayTracker.onPaySuccess()
    }

    override fun onServerSuccess(payType: PayType?, payOrderInfoBean: PayOrderInfoBean?) {
    }

    override fun onFail(errCode: Int, message: String) {
        // 仅错误码 2 带有提示文案，其余错误码回调空文案
        val result: String? = if (errCode == 2) {
            if (TextUtils.isEmpty(message)) "支付失败" else message
        } else {
            null
        }
        funFail(result)
        ToastUtil.toastShort(result)
    }

    override fun onCancel() {
        funCancel()
        ToastUtil.toastShort("支付取消")
    }

    override fun onProductOwned() {
    }

    override fun onQrcode(list: MutableList<Pair<PayType, String>>?) {
    }

    override fun onRequestSuccess() {
    }

    override fun onRequestFail() {
    }

    override fun onServerFail(message: String?) {
    }
}
