/*
 * Decides what to do when the app returns to the foreground, based on how long it was in the
 * background. recordBackgroundTime stores a timestamp through SpUtil. onAppForeground reads that
 * timestamp, places the elapsed time in one of three IdleTimeRange buckets, and then does one of
 * three things: report an ad-shown event, post a delayed startup page, or post a delayed data
 * refresh followed by the page. Nothing happens until hotLoadingEnabled is true, which
 * MainStartupSystem.closeStartup sets. Nothing happens for excluded app variants or outside
 * ".jalnoren." activities either. startupPending, which HotStartupSystem maintains, stops a second
 * page while one is showing.
 */
package com.jalnoren.plugin.startupview.click

import android.app.Activity
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.base.BaseWebViewActivity
import com.jalnoren.plugins.pao.BBAdSystemPao
import com.jalnoren.plugins.pao.MagicViewPao
import com.jalnoren.plugins.pao.ParentCenterPao
import com.jalnoren.plugins.pao.RestPao
import com.jalnoren.plugins.pao.StartupViewPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.ds.base.DebugSystemManager
import com.ralbetec.jalnoren.utils.RxBus
import java.util.concurrent.TimeUnit

/**
 * desc 热启动逻辑，根据app在后台的时长处理
 * 1.app退到后台5分钟内
 * 2.app退到后台5分钟-1小时：显示开屏
 * 3.app退到后台大于1个小时：请求欢迎页数据并显示开屏
 */
object HotLoadingLogic {

    /**
     * The bucket values are plain strings; this source-only annotation just groups them.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class IdleTimeRange {
        companion object {
            const val lessThan5Min = "LESS_5_MINUTE"
            const val lessThan1Hour = "LESS_1_HOUR"
            const val greaterThan1Hour = "GREATER_1_HOUR"
        }
    }

    // 热启动开关
    var hotLoadingEnabled = false

    /**
     * Holds the last computed bucket; it changes only when onAppForeground gets past all its early
     * returns.
     */
    var idleBucket: String = IdleTimeRange.lessThan5Min

    /**
     * 是否需要刷新数据
     */
    var needRefreshData = false

    const val debugKey = "SP_HOT_LOADING_DEBUG_KEY"

    /**
     * Loaded from storage once, when the object is first used; TestModeSwitch updates both this
     * field and the stored value.
     */
    var debugMode: Boolean = SpUtil.getBoolean(debugKey, false)

    /**
     * Set true by HotStartupSystem.resumeStartupView and false by its closeStartup; while true,
     * the delayed tasks return without showing a page.
     */
    var startupPending = false

    private const val backgroundTimeKey = "SP_IN_BACKGROUND_TIME"

    /**
     * Mutable because debug mode replaces them with 3 s and 6 s; nothing here restores the 5 min
     * and 1 h values afterwards.
     */
    private var shortThreshold = TimeUnit.MINUTES.toMillis(5)
    private var longThreshold = TimeUnit.HOURS.toMillis(1)

    const val logTag = "HotLoadingLogic_TAG"

    /**
     * app退到后台时记录当前时间
     */
    fun recordBackgroundTime() {
        // Excluded variants neither record the time nor run onAppForeground.
        if (isExcludedApp()) return
        SpUtil.putLong(backgroundTimeKey, System.currentTimeMillis())
    }


    /**
     * app切到前台时执行，触发各种条件
     */
    fun onAppForeground() {
        if (isExcludedApp()) return
        // Cleared on every foreground before the enabled check; only refreshHotData sets it true.
        needRefreshData = false
        if (!hotLoadingEnabled) return
        val lastTime = SpUtil.getLong(backgroundTimeKey, -1L)
        // -1 means no background time has ever been stored.
        if (lastTime == -1L) return
        val backgroundTime = System.currentTimeMillis() - lastTime
        // A negative span, such as after the clock moves backwards, is ignored.
        if (backgroundTime < 0) return
        val curAct = App.get().curAct
        // 不是BB页面 直接返回
        if (!isBBActivity(curAct)) {
            BBLogUtil.d(logTag, "不是BB页面，不执行热启动逻辑")
            return
        }
        if (debugMode) {
            shortThreshold = TimeUnit.SECONDS.toMillis(3)
            longThreshold = TimeUnit.SECONDS.toMillis(6)
            BBLogUtil.d(logTag, "当前为热启动测试模式")
        }
        // With the normal thresholds of 300000 and 3600000 ms, a span of 300000 gives
        // lessThan5Min, 300001 gives lessThan1Hour, and 3600001 gives greaterThan1Hour. In debug
        // mode, 4000 ms gives lessThan1Hour.
        idleBucket = when {
            backgroundTime <= shortThreshold -> IdleTimeRange.lessThan5Min
            backgroundTime in shortThreshold + 1..longThreshold -> IdleTimeRange.lessThan1Hour
            backgroundTime > longThreshold -> IdleTimeRange.greaterThan1Hour
            else -> IdleTimeRange.lessThan5Min
        }
        when (idleBucket) {
            // 时间 <= 5分钟
            IdleTimeRange.lessThan5Min -> {
                BBLogUtil.d(logTag, "app在后台时间类型：时间 <= 5分钟")
                showSplashAd()
            }

            // 5分钟 < 时间 <= 1小时 显示开屏
            IdleTimeRange.lessThan1Hour -> {
                BBLogUtil.d(logTag, "app在后台时间类型：5分钟 < 时间 <= 1小时")
                scheduleStartup()
            }

            // 时间 > 1小时 请求数据并显示开屏
            IdleTimeRange.greaterThan1Hour -> {
                BBLogUtil.d(logTag, "app在后台时间类型：时间 > 1小时")
                scheduleDelayedRefresh()
            }
        }
    }

    private fun isBBActivity(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        // Uses the activity's local class name, not the full class name.
        val className = activity.localClassName
        // Only activities whose local class name contains ".jalnoren." count; a null or empty name
        // also fails.
        if (TextUtils.isEmpty(className) || !className.contains(".jalnoren.")) {
            return false
        }
        return true
    }

    /**
     * 延迟显示开屏
     */
    private fun scheduleStartup() {
        // While rest mode is on, waits 300 ms; tryShowStartup then checks rest again and shows the
        // page only if rest has ended.
        UIUtil.postTaskDelay(Runnable { tryShowStartup() }, getRestDelay())
    }

    @JvmStatic
    fun noop() {
    }

    /**
     * 延迟请求数据并显示开屏
     */
    private fun scheduleDelayedRefresh() {
        UIUtil.postTaskDelay(Runnable { refreshHotData() }, getRestDelay())
    }

    private fun showSplashAd() {
        // Short absences show no startup page; the shown event goes out with no ad source.
        StartupClickHandler.onAdShown(2, 0)
    }

    private fun isExcludedApp(): Boolean {
        return ApkUtil.isInternationalApp() || ApkUtil.isDuerosApp()
    }

    private fun showStartupActivity() {
        StartupViewPao.showStartupActivity()
    }

    private fun tryShowStartup() {
        if (startupPending) return
        if (RestPao.isInRest()) return
        showStartupPage()
    }

    /**
     * 请求数据并显示开屏
     */
    private fun refreshHotData() {
        if (startupPending) return
        if (RestPao.isInRest()) return
        // During a game, data is refreshed only if isClickIntoBus holds; otherwise it is always
        // refreshed.
        needRefreshData = if (MagicViewPao.isAtGame()) MagicViewPao.isClickIntoBus() else true
        BBLogUtil.d(logTag, "isNeedRefreshData：$needRefreshData")
        MagicViewPao.requestData()
        BBLogUtil.d(logTag, "请求欢迎页数据")
        showStartupPage()
    }

    /**
     * 获取延迟时间
     */
    private fun getRestDelay(): Int {
        return if (RestPao.isInRest()) 300 else 0
    }

    /**
     * 显示开屏
     */
    private fun showStartupPage(): Boolean {
        // In the web-ad, parent-center webview or base webview activities, no page is shown and
        // the close event is not posted.
        if (BBAdSystemPao.isInWebAdActivity()) return false
        if (ParentCenterPao.isInWebViewActivity()) return false
        if (BaseWebViewActivity.isInBaseWebViewActivity) return false
        // In u3d mode, the activity starts 50 ms later, but the close event below is still posted
        // at once.
        if (App.get().u3d) {
            UIUtil.postTaskDelay(Runnable { showStartupActivity() }, 50)
        } else {
            showStartupActivity()
        }
        BBLogUtil.d(logTag, "显示开屏")
        // Posts true on RxBus under this key after the page has been requested.
        RxBus.get().post("HOT_LOADING_JALNOREN_CLOSE_AD_PAGE", true)
        return true
    }

    fun registerDebugPage() {
        if (isExcludedApp()) return
        // Adds DebugPage to the debug system; excluded variants skip it.
        DebugSystemManager.getInstance().addPage(DebugPage())
    }
}
