/*
 * Startup system for the main start: it uses type 1, and closing it enables HotLoadingLogic, so
 * later foreground returns are handled.
 */
package com.jalnoren.plugin.startupview.click

import com.jalnoren.utils.BBLogUtil

/**
 * desc 主开屏系统
 */
class MainStartupSystem(closeListen: () -> Unit) : BaseStartupSystem(closeListen) {

    private val closeCallback: () -> Unit = closeListen

    init {
        BBLogUtil.startupFlow("MainStartupSystem#init")
    }

    override fun closeStartup() {
        super.closeStartup()
        HotLoadingLogic.hotLoadingEnabled = true
    }

    override var startupType = 1
}
