package com.jalnoren.plugins.interfaces

/**
 * @desc：Google Play 购买组件接口
 */
interface IGooglePlayPurchases {
    fun isAllow(): Boolean
}
