/*
 * Declares one call that asks the custom exit page to fetch its data.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：自定义退出页组件接口
 */
interface ICustomShutdown {
    fun requestData()
}
