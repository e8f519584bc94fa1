/*
 * Passes two startup-screen requests to the IStartupView module registered under
 * AppModuleName.StartupView: opening the hot-start screen and removing the cold-start one.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IStartupView

/**
 * @desc：开屏转发器
 */
object StartupViewPao : BaseModulePao<IStartupView>() {

    /**
     * 打开(热启动)开屏页
     */
    fun showStartupActivity() {
        // Neither method here is @JvmStatic, so Java callers reach them through
        // StartupViewPao.INSTANCE.
        module.showStartupActivity()
    }

    /**
     * 移除冷启动开屏
     */
    fun removeStartupView() {
        module.removeStartupView()
    }

    override fun getModuleName(): String {
        return AppModuleName.StartupView
    }

    /**
     * Both methods of this object have empty bodies.
     */
    override fun createDefaultModule(): IStartupView {
        return object : IStartupView {
            override fun showStartupActivity() {}
            override fun removeStartupView() {}
        }
    }
}
