/*
 * Forwards the exit-page data request to the CustomShutdown module, or to an empty default.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.ICustomShutdown

/**
 * @desc：自定义退出页转发器
 */
object CustomShutdownPao : BaseModulePao<ICustomShutdown>() {

    fun requestData() {
        module.requestData()
    }

    override fun getModuleName(): String {
        return AppModuleName.CustomShutdown
    }

    override fun createDefaultModule(): ICustomShutdown {
        return object : ICustomShutdown {
            override fun requestData() {}
        }
    }
}
