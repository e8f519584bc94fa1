/*
 * Declares a check for each place and a call that shows an app-market tip.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：应用市场提示组件接口
 */
interface IMarketTip {
    fun isShow(place: String): Boolean

    fun show(appKey: String, appName: String, place: String)
}
