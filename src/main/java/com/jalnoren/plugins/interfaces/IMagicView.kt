/*
 * Declares welcome-page state checks and a data request.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：欢迎页组件接口
 */
interface IMagicView {
    fun isAtGame(): Boolean

    fun isClickIntoBus(): Boolean

    fun requestData()
}
