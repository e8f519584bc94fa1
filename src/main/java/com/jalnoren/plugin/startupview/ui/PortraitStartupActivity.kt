/*
 * Keeps all startup behavior from BaseStartupActivity, overriding its orientation hook with an
 * empty body.
 */
package com.jalnoren.plugin.startupview.ui

/**
 * 竖屏开屏（启动页）Activity。
 */
class PortraitStartupActivity : BaseStartupActivity() {
    override fun applyOrientation() {
    }
}
