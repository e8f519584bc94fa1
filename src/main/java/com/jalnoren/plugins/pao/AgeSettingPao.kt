/*
 * Forwards birthday and low-age queries to the AgeSetting module. Without one, the birthday reads
 * 0, which the interface describes as unset, and low age is false.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IAgeSetting

/**
 * @desc：年龄设置转发器
 */
object AgeSettingPao : BaseModulePao<IAgeSetting>() {

    @JvmStatic
    fun getAgeTime(): Long = module.getAgeTime()

    @JvmStatic
    fun isLowAge(): Boolean = module.isLowAge()

    override fun getModuleName(): String {
        return AppModuleName.AgeSetting
    }

    override fun createDefaultModule(): IAgeSetting {
        return object : IAgeSetting {
            override fun getAgeTime(): Long = 0L
            override fun isLowAge(): Boolean = false
        }
    }
}
