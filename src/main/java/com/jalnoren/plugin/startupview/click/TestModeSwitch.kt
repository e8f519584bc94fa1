/*
 * Debug-page switch that sets HotLoadingLogic.debugMode and stores it under debugKey. The 3 s and
 * 6 s test thresholds therefore apply on the next foreground and again after restart.
 */
package com.jalnoren.plugin.startupview.click

import com.jalnoren.utils.SpUtil
import com.ralbetec.jalnoren.ds.base.widget.WidgetSwitch

/**
 * desc 测试模式设置
 */
class TestModeSwitch : WidgetSwitch("测试模式") {
    /**
     * 调用此方法时改变开关
     *
     * @param isChecked 是否开关状态打开
     */
    override fun changeSwitch(isChecked: Boolean) {
        HotLoadingLogic.debugMode = isChecked
        SpUtil.putBoolean(HotLoadingLogic.debugKey, HotLoadingLogic.debugMode)
    }

    /**
     * 获取当前用于显示信息
     */
    override fun getValue(): Boolean {
        return HotLoadingLogic.debugMode
    }
}
