/*
 * Wraps the startup activity as a no-argument callback; invoking it calls finish on that activity.
 */
package com.jalnoren.plugin.startupview.ui

internal class FinishAction(
        private val activity: BaseStartupActivity
) : () -> Unit {
    override fun invoke() {
        finishActivity()
    }
    /**
     * 结束当前启动页面（Activity）。
     */
    private fun finishActivity() {
        activity.finish()
    }
}
