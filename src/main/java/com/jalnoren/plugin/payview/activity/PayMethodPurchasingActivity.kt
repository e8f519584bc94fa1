/*
 * Specializes the payment method screen for purchases and passes each outcome to a
 * PayMethodPurchasingListener. In initData, the listener comes from PaymentSession; it can also be
 * set with setListener. On return, on order info and on failure, each override runs the base
 * handler, then notifies the listener if there is one, then finishes the activity. launch opens
 * the screen from any Activity.
 */
package com.jalnoren.plugin.payview.activity

import android.app.Activity
import android.content.Intent
import com.jalnoren.managers.paymethod.BBPayOrderInfo
import com.jalnoren.managers.paymethod.PayMethodPurchasingListener
import com.jalnoren.plugin.payview.R
import com.jalnoren.plugin.payview.coupon.PaymentSession
import com.ralbetec.jalnoren.pay.PayType
import com.ralbetec.jalnoren.pay.http.PayBean
import com.ralbetec.jalnoren.pay.http.PayOrderInfoBean
import org.json.JSONObject

/**
 * 购买专用支付页
 *
 */
class PayMethodPurchasingActivity : PayMethodActivity() {

    private var listener: PayMethodPurchasingListener? = null

    fun setListener(list: PayMethodPurchasingListener?) {
        listener = list
    }

    override fun initData() {
        super.initData()
        setPurchaseMode(true)
        // The listener is replaced only when the session's listener has the purchasing type;
        // otherwise any value given earlier to setListener is kept.
        if (PaymentSession.listener is PayMethodPurchasingListener) {
            listener = PaymentSession.listener as PayMethodPurchasingListener
        }
    }

    fun getListener(): PayMethodPurchasingListener? {
        return listener
    }
    /**
     * 返回键
     */
    override fun onReturn() {
        super.onReturn()
        // With a null listener, no close notice is sent, but the screen still finishes.
        listener?.payClose()
        finish()
    }

    override fun createPayBean(type: PayType?, availablePays: List<PayType>?): PayBean {
        val payBean = super.createPayBean(type, availablePays)
        // The init JSON becomes {"fromGame":true} on top of whatever the base class built.
        payBean.setInitJson(JSONObject().apply {
            put("fromGame", true)
        }.toString())
        return payBean
    }

    /**
     * 请看订单信息
     */
    override fun onPayOrderInfo(info: PayOrderInfoBean?) {
        super.onPayOrderInfo(info)
        // Only the merchant and trade numbers are copied. A null info still reports success, with
        // both fields null.
        val data = BBPayOrderInfo()
        data.merchantNo = info?.merchantNo
        data.tradeNo = info?.tradeNo
        listener?.paySuccess(data)
        finish()
    }

    /**
     * 支付失败
     */
    override fun onPayFailure(code: Int, message: String?) {
        super.onPayFailure(code, message)
        // The code and message are passed on unchanged after the base failure handling.
        listener?.payFailure(code, message)
        finish()
    }

    /**
     * 购买支付页不做额外处理
     */
    override fun handleExtraContent() {}

    companion object {
        /**
         * 用于调起购买支付页
         * @param activity Activity
         */
        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    PayMethodPurchasingActivity::class.java
                )
            )
            // The transition pair is set right after startActivity, so it applies to this launch.
            activity.overridePendingTransition(
                R.anim.fade_in,
                R.anim.slide_null
            )
        }
    }
}
