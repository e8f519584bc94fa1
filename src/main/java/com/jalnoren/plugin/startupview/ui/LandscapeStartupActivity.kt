/*
 * Keeps all startup behavior from BaseStartupActivity; its orientation hook does nothing.
 */
package com.jalnoren.plugin.startupview.ui

/**
 * 横屏开屏（启动页）Activity。
 */
class LandscapeStartupActivity : BaseStartupActivity() {
    override fun applyOrientation() {
    }
}
