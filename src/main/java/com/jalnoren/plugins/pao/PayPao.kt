/*
 * Forwards payment to the PayView module and lets callers check whether such a module exists.
 * Without that check they could not tell, because the fallback toPay silently does nothing.
 */
package com.jalnoren.plugins.pao

import android.app.Activity
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.bean.PurchaseDataBean
import com.jalnoren.plugins.interfaces.IPay
import com.jalnoren.utils.PluginUtil

/**
 * @desc：支付转发器
 */
object PayPao : BaseModulePao<IPay>() {

    /**
     * 是否接入了支付组件
     */
    @JvmStatic
    fun hasPayPlugin(): Boolean {
        // Asks the registry directly rather than going through module, which never returns null
        // because of the fallback.
        return PluginUtil.getPlugin(getModuleName()) != null
    }

    @JvmStatic
    fun toPay(activity: Activity?, purchaseDataBean: PurchaseDataBean?) {
        module.toPay(activity, purchaseDataBean)
    }

    override fun getModuleName(): String {
        return AppModuleName.PayView
    }

    override fun createDefaultModule(): IPay {
        return object : IPay {
            override fun toPay(activity: Activity?, purchaseDataBean: PurchaseDataBean?) {}
        }
    }
}
