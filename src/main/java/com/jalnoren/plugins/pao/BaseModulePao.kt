/*
 * Gives each forwarder a module property that prefers the registered plugin and otherwise falls
 * back to one default, built lazily and then reused.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.utils.PluginUtil

/**
 * @desc：带默认实现的转发器, 组件未注册时用 createDefaultModule()
 */
abstract class BaseModulePao<T> {
    private var defaultModule: T? = null

    @Suppress("UNCHECKED_CAST")
    val module: T
        get() = PluginUtil.getPlugin(getModuleName()) as T?
            ?: defaultModule ?: createDefaultModule().also { defaultModule = it }

    abstract fun getModuleName(): String

    abstract fun createDefaultModule(): T
}
