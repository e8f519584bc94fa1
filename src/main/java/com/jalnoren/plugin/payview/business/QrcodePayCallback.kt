/*
 * Handles events for QR-code payments. The QR-code list is handed to funQrcode for display. A
 * success is passed to the caller, closes the QR transaction through the plugin and is tracked.
 * Failures and cancels reach the caller and show a toast.
 */
package com.jalnoren.plugin.payview.business

import android.text.TextUtils
import android.util.Pair
import com.jalnoren.plugin.payview.track.PayTracker
import com.jalnoren.utils.ToastUtil
import com.ralbetec.jalnoren.pay.PayType
import com.ralbetec.jalnoren.pay.http.IPayCallback
import com.ralbetec.jalnoren.pay.http.PayOrderInfoBean

class QrcodePayCallback(
    private val funSuccess: (PayOrderInfoBean?) -> Unit,
    private val funFail: (String?) -> Unit,
    private val funCancel: () -> Unit,
    private val funQrcode: (List<Pair<PayType, String>>) -> Unit,
) : IPayCallback {
    override fun onSuccess(payType: PayType?, payOrderInfoBean: PayOrderInfoBean?) {
        funSuccess(payOrderInfoBean)
        // Ends the QR transaction as succeeded; this is skipped if the plugin lookup now yields
        // null.
        PayManager.getPaySdkApi()?.cancelQrcode(true)
        PayTracker.onPaySuccess()
    }

    override fun onServerSuccess(payType: PayType?, payOrderInfoBean: PayOrderInfoBean?) {
    }

    override fun onFail(errCode: Int, message: String) {
        // 错误码 2、3 带有提示文案，其余错误码回调空文案
        val result: String? = when (errCode) {
            2 -> "暂未查询到您的支付结果"
            3 -> if (TextUtils.isEmpty(message)) "付款码生成失败" else message
            else -> null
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

    override fun onQrcode(list: List<Pair<PayType, String>>) {
        funQrcode(list)
    }

    override fun onRequestSuccess() {
    }

    override fun onRequestFail() {
    }

    override fun onServerFail(message: String?) {
    }
}
