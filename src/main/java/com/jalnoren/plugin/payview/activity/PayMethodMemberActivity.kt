/*
 * Member payment page that adds coupon support and reports each payment outcome to a
 * PayMethodMemberListener taken from PaymentSession. The page closes itself after each report.
 */
package com.jalnoren.plugin.payview.activity

import android.app.Activity
import android.content.Intent
import com.jalnoren.managers.paymethod.BBPayOrderInfo
import com.jalnoren.managers.paymethod.PayMethodMemberListener
import com.jalnoren.plugin.payview.R
import com.jalnoren.plugin.payview.coupon.PaymentSession
import com.ralbetec.jalnoren.pay.http.PayOrderInfoBean

/**
 * **Description:** 支付页面（会员支付）
 */
class PayMethodMemberActivity : PayMethodCouponActivity() {

    var listener: PayMethodMemberListener? = null

    override fun initData() {
        super.initData()
        // The shared listener is used only if it is the member type; otherwise listener stays null
        // and no outcome is reported.
        if (PaymentSession.listener is PayMethodMemberListener) {
            listener = PaymentSession.listener as PayMethodMemberListener
        }
    }

    override fun onViewCreated() {
    }

    override fun onPayCancel() {
        super.onPayCancel()
        listener?.payCancel()
        finish()
    }

    override fun onPayClose() {
        super.onPayClose()
        listener?.payClose()
        finish()
    }

    override fun onOrderInfoReady(orderInfo: PayOrderInfoBean?) {
        super.onOrderInfoReady(orderInfo)
        // Copies the merchant and trade numbers from the order; with a null order, both are set to
        // null.
        var bean = BBPayOrderInfo()
        bean.setMerchantNo(orderInfo?.getMerchantNo())
        bean.setTradeNo(orderInfo?.getTradeNo())
        listener?.paySuccess(bean)
        finish()
    }

    override fun onPayFailure(code: Int, msg: String?) {
        super.onPayFailure(code, msg)
        listener?.payFailure(code, msg)
        finish()
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            // Opens the page with a fade-in, and slide_null is used for the calling screen's exit.
            val intent = Intent(activity, PayMethodMemberActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_null)
        }
    }
}
