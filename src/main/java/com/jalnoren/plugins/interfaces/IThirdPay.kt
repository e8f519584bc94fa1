/*
 * Declares one channel payment call with a product, a price type and a SKU, which reports through
 * ThirdPayListener.
 */
package com.jalnoren.plugins.interfaces

import com.jalnoren.managers.paymethod.ThirdPayListener

/**
 * @desc：渠道支付组件接口 (华为/OPPO/vivo)
 */
interface IThirdPay {
    fun pay(
        isPurchasing: Boolean,
        productId: String?,
        priceType: Int,
        sku: String,
        listener: ThirdPayListener
    )
}
