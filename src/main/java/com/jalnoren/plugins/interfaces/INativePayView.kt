/*
 * Declares one native payment call for a channel code and payment data, with results sent to the
 * listener.
 */
package com.jalnoren.plugins.interfaces

import android.app.Activity
import com.jalnoren.interfaces.INativePayListener

/**
 * @desc：原生支付接口
 */
interface INativePayView {
    fun nativePay(activity: Activity, channelCode: String, payData: String, listener: INativePayListener)
}
