/*
 * Declares one call that starts payment for purchase data from an Activity.
 */
package com.jalnoren.plugins.interfaces

import android.app.Activity
import com.jalnoren.bean.PurchaseDataBean

/**
 * @desc：支付组件接口
 */
interface IPay {
    fun toPay(activity: Activity?, purchaseDataBean: PurchaseDataBean?)
}
