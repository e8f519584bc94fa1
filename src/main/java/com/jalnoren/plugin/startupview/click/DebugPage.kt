/*
 * Debug page titled 开屏 whose only widget is the test mode switch.
 */
package com.jalnoren.plugin.startupview.click

import com.ralbetec.jalnoren.ds.base.page.BasePage

/**
 * 开屏调试页: 热启动测试模式
 */
class DebugPage : BasePage("开屏") {

    override fun initWidgets() {
        addWidget(TestModeSwitch())
    }
}
