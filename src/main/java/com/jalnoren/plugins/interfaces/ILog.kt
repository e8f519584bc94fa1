/*
 * Declares one call that records an ad log line.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：日志组件接口
 */
interface ILog {
    fun addAdLog(msg: String?)
}
