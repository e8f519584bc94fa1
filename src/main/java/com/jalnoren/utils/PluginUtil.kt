/*
 * Looks up a module implementation by name through ModuleManager and returns it untyped, so
 * callers must cast.
 */
package com.jalnoren.utils

import com.ralbetec.jalnoren.base.ModuleManager

/**
 * 插件查找: 返回已注册插件的实现, 未注册时为 null
 */
object PluginUtil {
    fun getPlugin(moduleName: String): Any? {
        return ModuleManager.getModuleImpl(moduleName)
    }
}
