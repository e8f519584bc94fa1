/*
 * Forwards interstitial setup to the Interstitial module, passing the count, config list and
 * success flag unchanged. With no module registered, the call does nothing.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugins.interfaces.IInterstitial

/**
 * @desc：国际插屏转发器
 */
object InterstitialPao : BaseModulePao<IInterstitial>() {

    @JvmStatic
    fun initInterstitialAd(interNum: Int, list: List<AdConfigItemBean>?, isSuccess: Boolean) {
        module.initInterstitialAd(interNum, list, isSuccess)
    }

    override fun getModuleName(): String {
        return AppModuleName.Interstitial
    }

    /**
     * BaseModulePao creates this once and caches it.
     */
    override fun createDefaultModule(): IInterstitial {
        return object : IInterstitial {
            override fun initInterstitialAd(interNum: Int, list: List<AdConfigItemBean>?, isSuccess: Boolean) {}
        }
    }
}
