/*
 * Reports payment switches from string flags stored through SpUtil, and all four switches share
 * one comparison.
 */
package com.jalnoren.utils

/**
 * 支付开关: 取自本地保存的开关配置 ("1" 为打开)
 */
object PayUtil {

    fun isPayOpen(): Boolean = isOpen("pay4ad_state2")

    fun isAliPayOpen(): Boolean = isOpen("ali_pay_state")

    fun isWeixinPayOpen(): Boolean = isOpen("weixin_pay_state")

    fun isBaiduPayOpen(): Boolean = isOpen("baidu_pay_state")

    /**
     * Only the exact string "1" counts as on; a missing key reads as "0", so a switch stays off
     * until a "1" is stored.
     */
    private fun isOpen(key: String): Boolean = "1" == SpUtil.getString(key, "0")
}
