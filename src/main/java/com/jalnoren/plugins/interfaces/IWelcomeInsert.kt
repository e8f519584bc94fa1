/*
 * Declares readiness and visibility checks, and show and remove calls, for the welcome
 * interstitial.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：欢迎页插屏组件接口
 */
interface IWelcomeInsert {
    fun isReady(): Boolean

    fun showWelcomeInsert()

    fun removeWelcomeInsert()

    fun isShowWelcomeInsert(): Boolean
}
