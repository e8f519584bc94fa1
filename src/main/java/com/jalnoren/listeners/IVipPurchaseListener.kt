/*
 * The outcome of a VIP package purchase: success with optional order info, or failure.
 */
package com.jalnoren.listeners

import com.jalnoren.managers.paymethod.BBPayOrderInfo

/**
 * 按套餐购买会员的结果
 */
interface IVipPurchaseListener {
    fun onSucceed(bbPayOrderInfo: BBPayOrderInfo?)

    fun onFail()
}
