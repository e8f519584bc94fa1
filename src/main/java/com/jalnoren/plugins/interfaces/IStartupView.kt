/*
 * Declares showing the startup Activity and removing the startup view.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：开屏组件接口
 */
interface IStartupView {
    fun showStartupActivity()

    fun removeStartupView()
}
