/*
 * Forwards the rest-break check to the Rest module. Without one the check reads false, so nothing
 * is treated as a rest break.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IRest

/**
 * @desc：休息提醒转发器
 */
object RestPao : BaseModulePao<IRest>() {

    /**
     * 是否处于休息中
     */
    @JvmStatic
    fun isInRest(): Boolean = module.isInRest()

    override fun getModuleName(): String {
        return AppModuleName.Rest
    }

    override fun createDefaultModule(): IRest {
        return object : IRest {
            override fun isInRest(): Boolean = false
        }
    }
}
