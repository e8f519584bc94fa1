/*
 * Records pay-page analytics events. trackCoupon logs the product name, empty when null, with the
 * coupon's voucher name, or a fixed no-coupon label when the coupon or its name is null.
 */
package com.jalnoren.plugin.payview.track

import com.ralbetec.android.account.base.bean.DiscountCouponResultBean
import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * 支付页打点: 发起支付、支付成功、下单时使用的优惠券
 */
object PayTracker {

    fun onPayStart() {
        AnalysisManager.recordEvent("支付页", "发起支付")
    }

    fun onPaySuccess() {
        AnalysisManager.recordEvent("支付页", "支付成功")
    }

    fun trackCoupon(productName: String?, coupon: DiscountCouponResultBean?) {
        AnalysisManager.recordEvent("支付页", productName ?: "", coupon?.voucherName ?: "未使用优惠券")
    }
}
