/*
 * Plain payment page without coupons. It closes itself after the parent has handled either
 * arriving order info or a close of the page.
 */
package com.jalnoren.plugin.payview.activity

import android.app.Activity
import android.content.Intent
import com.jalnoren.plugin.payview.R
import com.ralbetec.jalnoren.pay.http.PayOrderInfoBean

/**
 * **Description:** 支付页面（普通支付）
 */
class PayMethodNormalActivity : PayMethodActivity() {

    override fun onViewCreated() {
    }

    override fun onOrderInfoReady(orderInfo: PayOrderInfoBean?) {
        super.onOrderInfoReady(orderInfo)
        finish()
    }

    override fun onPayClose() {
        super.onPayClose()
        finish()
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            val intent = Intent(activity, PayMethodNormalActivity::class.java)
            activity.startActivity(intent)
            // Uses the same entry transition as the member page.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_null)
        }
    }
}
