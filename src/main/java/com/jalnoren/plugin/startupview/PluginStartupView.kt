/*
 * Startup-screen module. When the home page is created it builds a MainStartupSystem, adds its
 * view over the main activity's decor view, then resumes it, either directly or, for third-party
 * ads, after an open-screen preload answers. mainStartupSystem holds the one live system, and
 * removeStartupView detaches its view, closes it and clears the field. Home-page pause and resume
 * call show and destroy on that system, and fold changes refresh it. Background time is recorded
 * on every activity pause and checked when the app returns to the foreground.
 */
package com.jalnoren.plugin.startupview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.jalnoren.ad.IADPollingRequestListener
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugin.startupview.click.HotLoadingLogic
import com.jalnoren.plugin.startupview.click.MainStartupSystem
import com.jalnoren.plugin.startupview.click.StartupClickHandler
import com.jalnoren.plugin.startupview.ui.LandscapeStartupActivity
import com.jalnoren.plugin.startupview.ui.PortraitStartupActivity
import com.jalnoren.plugins.interfaces.IStartupView
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugins.pao.StartupViewPao
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.base.BBHelper

/**
 * 开屏组件: 首页创建时在首页上显示冷启动开屏, 回到前台时按后台时长打开热启动开屏页
 */
class PluginStartupView(context: Context) : AppModule<IStartupView>(context), IStartupView {

    private var mainStartupSystem: MainStartupSystem? = null

    override fun getModuleName(): String = AppModuleName.StartupView

    override fun getModuleImpl(): IStartupView = this

    override fun onApplicationCreate() {
        if (BBHelper.isDebugApp()) {
            HotLoadingLogic.registerDebugPage()
        }
    }

    /**
     * 冷启动开屏: 盖在首页上, 关闭时经 StartupViewPao.removeStartupView 移除
     */
    override fun onHomePageCreate() {
        val activity = App.get().mainActivity ?: return
        // Clears any system left from an earlier creation before a new one takes its place.
        removeStartupView()
        BBLogUtil.startupFlow("PluginStartupView#onHomePageCreate")
        val system = MainStartupSystem { StartupViewPao.removeStartupView() }
        mainStartupSystem = system
        StartupClickHandler.loadCurrentAd()
        system.initView(activity)
        // Posted; the decor view gains the startup view as its last child, so it is drawn above
        // the home content.
        UIUtil.postTaskSafely {
            (activity.window.decorView as ViewGroup).addView(system.startupView)
            if (!StartupClickHandler.isThirdAd()) {
                system.resumeStartupView()
            } else {
                // 广告网络在当前页面上加载, 首页 resume 后才是当前页面
                UIUtil.postTaskDelay(Runnable { preloadThenResume(system) }, 0)
            }
        }
    }

    private fun preloadThenResume(system: MainStartupSystem) {
        AdManagerPao.preloadOpenScreen(object : IADPollingRequestListener {
            // Only the first answer resumes the system; later onSucceed or onFail calls are
            // ignored.
            private var answered = false
            override fun onSucceed() = resume()
            override fun onFail() = resume()
            private fun resume() = UIUtil.postTaskSafely {
                // The identity check skips the resume if removeStartupView, or a newer
                // onHomePageCreate, has replaced this system in the meantime.
                if (!answered && mainStartupSystem === system) {
                    answered = true
                    StartupClickHandler.loadCurrentAd()
                    system.resumeStartupView()
                }
            }
        })
    }

    override fun onHomePagePause() {
        // Both lifecycle calls are skipped once removeStartupView has cleared the field.
        mainStartupSystem?.showStartupView()
    }

    override fun onHomePageResume() {
        mainStartupSystem?.destroyStartupView()
    }

    override fun onHomePageDestroy() {
        removeStartupView()
    }

    override fun onActivityPaused(activity: Activity) {
        // Every activity pause records the time, not just the home page's, so the foreground check
        // measures from the most recent pause.
        HotLoadingLogic.recordBackgroundTime()
    }

    override fun onAppForeground() {
        HotLoadingLogic.onAppForeground()
    }

    override fun isAdaptFold(): Boolean = true

    override fun onFoldChange(isFold: Boolean) {
        mainStartupSystem?.refreshStartupView(isFold)
    }

    /**
     * 热启动开屏页, 按当前屏幕方向
     */
    override fun showStartupActivity() {
        // Starts from the current activity when there is one, otherwise from the application
        // context, which needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        val from: Context = App.get().curAct ?: App.get()
        val page = if (App.get().isScreenVertical) PortraitStartupActivity::class.java else LandscapeStartupActivity::class.java
        val intent = Intent(from, page)
        if (from !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        from.startActivity(intent)
    }

    override fun removeStartupView() {
        val system = mainStartupSystem ?: return
        // Cleared before closing, so pending preload answers find no live system and a second call
        // returns at once.
        mainStartupSystem = null
        system.startupView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        system.closeStartup()
    }
}
