/*
 * Holds a static plugin lookup by module name for forwarders that handle an absent module
 * themselves.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.utils.PluginUtil

/**
 * @desc：转发器基类
 */
open class BasePao {
    companion object {
        @JvmStatic
        fun getPlugin(moduleName: String): Any? {
            return PluginUtil.getPlugin(moduleName)
        }
    }
}
