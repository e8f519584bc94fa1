/*
 * Forwards the purchase permission check to the GooglePlayPurchases module. When none is
 * registered the answer is false, so purchases count as not allowed.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IGooglePlayPurchases

/**
 * @desc：Google Play 购买转发器
 */
object GooglePlayPurchasesPao : BaseModulePao<IGooglePlayPurchases>() {

    fun isAllow(): Boolean = module.isAllow()

    override fun getModuleName(): String {
        return AppModuleName.GooglePlayPurchases
    }

    override fun createDefaultModule(): IGooglePlayPurchases {
        return object : IGooglePlayPurchases {
            override fun isAllow(): Boolean = false
        }
    }
}
