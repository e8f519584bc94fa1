/*
 * Shared payment result callbacks: success with an optional order, or failure with a code and a
 * message.
 */
package com.jalnoren.managers.paymethod

/**
 * 支付回调
 */
interface BasePayMethodListener {
    fun paySuccess(bbPayOrderInfo: BBPayOrderInfo?)

    fun payFailure(code: Int, msg: String?)
}
