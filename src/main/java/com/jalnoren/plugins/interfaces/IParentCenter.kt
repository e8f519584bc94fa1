/*
 * Declares opening the parent center from JSON, reading personalised-ad consent, and a web-page
 * check.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：家长中心组件接口
 */
interface IParentCenter {
    /**
     * 按 json 参数打开家长中心
     */
    fun showParentCenterJson(json: String?)

    /**
     * 是否允许个性化广告
     */
    fun getAdPersonalizedState(): Boolean

    fun isInWebViewActivity(): Boolean
}
