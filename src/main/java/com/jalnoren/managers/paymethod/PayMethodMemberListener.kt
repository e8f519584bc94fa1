/*
 * Member payment callbacks: the base success and failure, plus cancel and close.
 */
package com.jalnoren.managers.paymethod

/**
 * 会员支付回调
 */
interface PayMethodMemberListener : BasePayMethodListener {
    fun payCancel()

    fun payClose()
}
