/*
 * Runs the rest-reminder countdown on a main-thread handler. The countdown runs while the home
 * page is resumed and stops while it is paused, keeping the unused remainder. When it fires,
 * startRest marks the module as in rest and opens the rest dialog for a result. A result with the
 * matching request code clears the rest flag and the remainder, so the next countdown reads the
 * full usage time from settings again. SDK init also loads rest background data and recommended
 * stories.
 */
package com.jalnoren.plugin.rest

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugin.rest.activity.RestDialogActivity
import com.jalnoren.plugin.rest.audio.RecommendStoryManager
import com.jalnoren.plugin.rest.audio.RestBackground
import com.jalnoren.plugins.interfaces.IRest
import com.jalnoren.utils.BBLogUtil
import com.ralbetec.jalnoren.baseservice.rest.RestTimeHelper

/**
 * 休息提醒组件: 游戏页累计使用到 RestTimeHelper 的使用时长后, 打开休息弹窗(startActivityForResult),
 * 弹窗返回后重新计时
 */
class PluginRest(context: Context) : AppModule<IRest>(context), IRest {

    private val handler = Handler(Looper.getMainLooper())
    private var inRest = false
    /** 本轮剩余的使用时长(ms), 为 -1 时从设置重新读取 */
    private var remainingMillis = -1L
    /**
     * Uptime when the current countdown started; stopTiming subtracts the time elapsed since then.
     * It uses the same clock as Handler.postDelayed.
     */
    private var resumedAt = 0L
    private val restTask = Runnable { startRest() }

    override fun getModuleName(): String {
        return AppModuleName.Rest
    }

    override fun getModuleImpl(): IRest {
        return this
    }

    override fun isInRest(): Boolean = inRest

    override fun afterSDKInit() {
        RestBackground.initRestData()
        RecommendStoryManager.requestRecommendStory()
    }

    override fun onHomePageResume() {
        startTiming()
    }

    override fun onHomePagePause() {
        stopTiming()
    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_REST) return
        BBLogUtil.d(TAG, "rest dialog closed, result $resultCode")
        inRest = false
        remainingMillis = -1
        // Only a result delivered to the main activity restarts the countdown here; otherwise it
        // restarts on the next home-page resume.
        if (activity === App.get().mainActivity) {
            startTiming()
        }
    }

    private fun startTiming() {
        // Removing first keeps at most one pending task, even if resume is reported twice.
        handler.removeCallbacks(restTask)
        // While resting or with the switch off, nothing is scheduled; any pending task was already
        // removed above.
        if (inRest || !RestTimeHelper.getRestSwitch()) return
        if (remainingMillis < 0) {
            // A non-numeric setting, or a value of 0 or less, leaves the remainder at -1, so no
            // reminder runs. "30" gives 30 × 60 × 1000 = 1,800,000 ms.
            val minutes = RestTimeHelper.getUseTime().toLongOrNull() ?: return
            if (minutes <= 0) return
            remainingMillis = minutes * 60 * 1000
        }
        resumedAt = SystemClock.uptimeMillis()
        handler.postDelayed(restTask, remainingMillis)
    }

    private fun stopTiming() {
        // Skipped while resting or when no countdown was set up, so -1 is kept and the next start
        // reads the settings again.
        if (inRest || remainingMillis < 0) return
        handler.removeCallbacks(restTask)
        // With 1,800,000 ms remaining and 600,000 ms elapsed since resume, 1,200,000 ms remain.
        // The value is clamped at 0, so an overdue task is posted with no delay on the next start.
        remainingMillis = (remainingMillis - (SystemClock.uptimeMillis() - resumedAt)).coerceAtLeast(0)
    }

    private fun startRest() {
        // Prefers the current activity and falls back to the main activity. With neither, nothing
        // opens, inRest stays false and no new countdown is posted until the next start.
        val activity = App.get().curActivity ?: App.get().mainActivity ?: return
        BBLogUtil.d(TAG, "rest time, open rest dialog")
        inRest = true
        activity.startActivityForResult(Intent(activity, RestDialogActivity::class.java), REQUEST_CODE_REST)
    }

    companion object {
        private const val TAG = "PluginRest"
        const val REQUEST_CODE_REST = 0x2E57
    }
}
