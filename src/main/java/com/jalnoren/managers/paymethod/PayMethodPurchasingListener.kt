/*
 * In-app purchase callbacks: the base success and failure, plus close.
 */
package com.jalnoren.managers.paymethod

/**
 * 内购支付回调
 */
interface PayMethodPurchasingListener : BasePayMethodListener {
    fun payClose()
}
