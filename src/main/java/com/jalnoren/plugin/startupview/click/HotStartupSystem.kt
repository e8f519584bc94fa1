/*
 * Startup system for hot starts: it uses type 2 and keeps HotLoadingLogic.startupPending true from
 * view resume until close. Closing also calls BBAdSystemPao.handleLocalData with "1".
 */
package com.jalnoren.plugin.startupview.click

import com.jalnoren.plugins.pao.BBAdSystemPao

/**
 * class desc 热启动使用的开屏系统
 */
class HotStartupSystem(closeListen: () -> Unit) : BaseStartupSystem(closeListen) {

    private val closeCallback: () -> Unit = closeListen

    override fun closeStartup() {
        super.closeStartup()
        BBAdSystemPao.handleLocalData("1")
        HotLoadingLogic.startupPending = false
    }

    override var startupType: Int = 2
    override fun resumeStartupView() {
        super.resumeStartupView()
        HotLoadingLogic.startupPending = true
    }

}
