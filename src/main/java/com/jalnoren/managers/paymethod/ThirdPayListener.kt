/*
 * Channel payment outcome: success with an optional order, a user cancel, or a coded failure.
 */
package com.jalnoren.managers.paymethod

/**
 * 渠道支付回调
 */
interface ThirdPayListener {
    fun paySuccess(bbPayOrderInfo: BBPayOrderInfo?)

    fun payCancel()

    fun payFailure(code: Int, msg: String?)
}
