/*
 * Hosts the startup screen: a lazily built HotStartupSystem creates the startup view, which is
 * added to parentFl and then resumed, shown, destroyed or closed as the activity moves through its
 * lifecycle. When the ad is third-party, resuming waits for AdManagerPao.preloadOpenScreen, and
 * navigated lets only the first of its success or failure callbacks go on. Pause, resume and
 * destroy are also forwarded to AdBasePao.
 */
package com.jalnoren.plugin.startupview.ui

import android.view.View
import com.jalnoren.ad.IADPollingRequestListener
import com.jalnoren.base.BaseAppActivity
import com.jalnoren.plugin.startupview.R
import com.jalnoren.plugin.startupview.click.HotStartupSystem
import com.jalnoren.plugin.startupview.click.StartupClickHandler
import com.jalnoren.plugins.pao.AdBasePao
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.utils.RxBus
import com.superdo.magina.autolayout.widget.AutoFrameLayout

/**
 * 启动页（开屏）容器 Activity 的基类。
 * 统一管理开屏视图的创建、显示、销毁及与广告系统的配合。
 */
open class BaseStartupActivity : BaseAppActivity() {

    /** 是否已处理过开屏广告预加载的回调，防止重复回调导致多次恢复开屏视图。 */
    private var navigated = false

    /**
     * The initializer always returns a HotStartupSystem, so listener is never null and every
     * listener?. call in this class runs.
     */
    private val listenerLazy = lazy(ListenerInitializer())
    /**
     * 延迟初始化开屏监听器（[HotStartupSystem]），首次访问时创建。
     */
    private val listener by listenerLazy
    private inner class ListenerInitializer : () -> HotStartupSystem? {
        /**
         * Hands the system a FinishAction, so invoking that callback finishes this activity.
         */
        override fun invoke(): HotStartupSystem = HotStartupSystem(FinishAction(this@BaseStartupActivity))
    }

    override fun initContentView(): View = View.inflate(this, R.layout.activity_start_up, null)

    /**
     * 初始化开屏界面组件。
     * 1. 调用 [HotStartupSystem.initView] 初始化开屏视图，并添加到容器；
     * 2. 非第三方广告（[StartupClickHandler.isThirdAd]）立即恢复开屏，第三方广告等待预加载；
     * 3. 若广告未就绪，预加载开屏广告，无论成功或失败，都在首次回调时投递到主线程恢复开屏视图。
     */
    override fun initView() {
        listener?.let {
            // Cleared on each initView so that the first callback of the new preload is acted on
            // even if an earlier one set the flag.
            navigated = false
            // loadCurrentAd runs before the view is built and again before each resumeStartupView.
            StartupClickHandler.loadCurrentAd()
            it.initView(this)
            UIUtil.postTaskSafely { findViewById<AutoFrameLayout>(R.id.parentFl).addView(it.startupView) }

            // Without a third-party ad the view resumes at once; with one, resuming waits for a
            // preload callback, and success and failure both lead to the same posted resume.
            if (!StartupClickHandler.isThirdAd()) {
                it.resumeStartupView()
            } else {
                AdManagerPao.preloadOpenScreen(object : IADPollingRequestListener {
                    override fun onSucceed() {
                        // 如果已经处理过后续逻辑，直接退出，避免重复调用
                        if (navigated) {
                            return
                        }
                        navigated = true
                        UIUtil.postTaskSafely {
                            StartupClickHandler.loadCurrentAd()
                            it.resumeStartupView()
                        }
                    }
                    override fun onFail() {
                        // 如果已经处理过后续逻辑，直接退出，避免重复调用
                        if (navigated) {
                            return
                        }
                        navigated = true
                        // 失败时同样恢复开屏视图
                        UIUtil.postTaskSafely {
                            StartupClickHandler.loadCurrentAd()
                            it.resumeStartupView()
                        }
                    }
                })
            }
        }
    }

    override fun setScreenRotation() {
        // 启动页不修改屏幕方向
    }

    open fun applyOrientation() {
        // 空实现，子类可覆盖
    }

    override fun isAdaptFold(): Boolean = true

    override fun onFoldChange(isChangeToPad: Boolean) {
        // Passes whether the screen switched to the pad layout, so the startup view can refresh
        // itself for it.
        listener?.refreshStartupView(isChangeToPad)
    }

    /**
     * Activity 进入销毁阶段：关闭开屏，通知广告系统开屏页销毁。
     */
    override fun onDestroy() {
        super.onDestroy()
        listener?.closeStartup()
        AdBasePao.splashOnDestroy(this)
    }

    /**
     * Activity 暂停：通知开屏视图与广告系统，
     * 并通过 RxBus 发送 MAGIC_VIEW_IS_JUMP_ACTIVITY_LIFECYCLE 事件（false）。
     */
    override fun onPause() {
        super.onPause()
        // Pause and resume give the view opposite calls: showStartupView here, destroyStartupView
        // in onResume.
        listener?.showStartupView()
        AdBasePao.splashOnPause(this)
        RxBus.get().post("MAGIC_VIEW_IS_JUMP_ACTIVITY_LIFECYCLE", false)
    }

    /**
     * Activity 重新回到前台：通知开屏视图与广告系统。
     */
    override fun onResume() {
        super.onResume()
        listener?.destroyStartupView()
        AdBasePao.splashOnResume(this)
    }
}
