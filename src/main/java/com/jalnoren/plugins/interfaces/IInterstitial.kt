/*
 * Declares interstitial setup from a count, config items and a success flag.
 */
package com.jalnoren.plugins.interfaces

import com.jalnoren.bean.AdConfigItemBean

/**
 * @desc：国际插屏组件接口
 */
interface IInterstitial {
    fun initInterstitialAd(interNum: Int, list: List<@JvmSuppressWildcards AdConfigItemBean>?, isSuccess: Boolean)
}
