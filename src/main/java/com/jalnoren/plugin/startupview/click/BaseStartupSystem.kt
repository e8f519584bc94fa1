/*
 * Wraps one startup-page view and receives splash-ad callbacks as a BBADSplashActionListener.
 * initView builds a video or image view on the UI thread, chosen from the current ad, its first
 * material and the screen orientation, and gives that view the close listener. The other methods
 * forward lifecycle calls to the view, and closeStartup also releases the open-screen ad.
 * onADDismiss runs the close listener at most once per initView, because alreadyShowEnd guards it
 * and initView resets it.
 */
package com.jalnoren.plugin.startupview.click

import android.content.Context
import com.jalnoren.ad.BBADSplashActionListener
import com.jalnoren.app.App
import com.jalnoren.bean.ADMaterialType
import com.jalnoren.plugin.startupview.widget.StartupImageView
import com.jalnoren.plugin.startupview.widget.StartupVideoView
import com.jalnoren.plugin.startupview.widget.StartupView
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.UIUtil

/**
 * desc   : 开屏系统
 */
open class BaseStartupSystem(closeListen: () -> Unit) : BBADSplashActionListener() {

    /**
     * Stays null until the task posted by initView runs; every method here uses safe calls, so
     * calls made before that do nothing.
     */
    var startupView: StartupView? = null
    /**
     * The view and onADDismiss both close through this one callback.
     */
    private val closeListener: () -> Unit = closeListen

    /**
     * 是否已经显示结束
     */
    var alreadyShowEnd = false
    var showPending = false

    /**
     * Read when the posted initView task runs and passed into the view constructor; subclasses
     * override it (MainStartupSystem 1, HotStartupSystem 2).
     */
    open var startupType = 1
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * 初始化开屏view
     *
     * @param context
     */
    fun initView(context: Context) {
        // Runs on the UI thread: at once when called there, else posted, so callers reach
        // startupView through a task posted after this one.
        UIUtil.postTaskSafely {
            // Reset so that after a new initView the next onADDismiss can fire the close listener
            // again.
            alreadyShowEnd = false
            // True only when all three checks hold. For example, a video material on a vertical
            // screen still gets the image view. A null current material compares unequal to VIDEO,
            // so it also gives the image view.
            val isThirdPartVideo =
                BusinessAdUtil.isAd(StartupClickHandler.getCurrentAd()?.adType) &&
                        StartupClickHandler.getFirstMaterial()?.aDMaterialType == ADMaterialType.VIDEO &&
                        !App.get().isScreenVertical

            startupView = when {
                isThirdPartVideo -> StartupVideoView(context, startupType)
                else -> StartupImageView(context, startupType).apply {
                    // The image view calls this to show the third-party open-screen ad. It passes
                    // this system as the listener, so the ad's dismiss comes back to onADDismiss.
                    this.showThirdPartAdAction = {
                        if (null == this@BaseStartupSystem) {
                            BBLogUtil.startupFlow("BaseStartupSystem#initView#BaseStartupSystem 为空")
                        } else {
                            BBLogUtil.startupFlow("BaseStartupSystem#initView#BaseStartupSystem 不为空")
                        }
                        AdManagerPao.showOpenScreen(it, this@BaseStartupSystem)
                    }
                }
            }.also {
                startupView = it
                // The view's own close uses the same listener that onADDismiss calls.
                startupView?.closeListen = closeListener
            }
        }
    }

    /**
     * 刷新布局
     *
     * @param isPortUI
     */
    fun refreshStartupView(isPortUI: Boolean) {
        startupView?.adjustLayout()
    }

    /**
     * 显示启动页view
     */
    open fun showStartupView() {
        startupView?.stop()
    }

    /**
     * 恢复直接启动布局
     */
    open fun resumeStartupView() {
        startupView?.start()
    }

    fun destroyStartupView() {
        // Only pauses the view; the view and the open-screen ad are released in closeStartup.
        startupView?.pause()
    }

    /**
     * 关闭启动页
     */
    open fun closeStartup() {
        // Releases the view first, then the open-screen ad held by AdManagerPao.
        startupView?.release2()
        AdManagerPao.releaseOpenScreen()
    }

    /**
     * 开屏广告关闭回调
     */
    override fun onADDismiss() {
        BBLogUtil.startupFlow("BaseStartupSystem#onADDismiss，开始, isAlreadyShowEnd: $alreadyShowEnd")
        // Dismiss may be reported more than once; only the first call after initView reaches
        // closeListener.
        if (!alreadyShowEnd) {
            BBLogUtil.startupFlow("BaseStartupSystem#onADDismiss，成功")
            alreadyShowEnd = true
            closeListener()
        }
    }

    override fun onADPass() {
    }

    override fun onADError(msg: String) {
    }

    override fun onADClick() {

    }
}
