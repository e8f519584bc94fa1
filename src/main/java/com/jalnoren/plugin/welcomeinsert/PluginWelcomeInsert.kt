/*
 * Shows a cached ad as an overlay on the main activity's decor view and removes it again.
 * showWelcomeInsert returns early if the insert is already shown or not ready; isReady starts a
 * load on the lazily created cache and reports whether an ad is cached. It then builds the view
 * with that ad and a FinishAction, schedules the attach and reports exposure. The shown flag
 * changes only inside the tasks passed to UIUtil.postTaskSafely, and only when the main activity's
 * window is reachable. Home-page pause and resume drive the view's countdown, and a fold change
 * removes the overlay.
 */
package com.jalnoren.plugin.welcomeinsert

import android.content.Context
import android.view.ViewGroup
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugin.welcomeinsert.analytics.AdAnalytics
import com.jalnoren.plugin.welcomeinsert.click.WelcomeInsertAdCache
import com.jalnoren.plugin.welcomeinsert.widget.WelcomeInsertView
import com.jalnoren.plugins.interfaces.IWelcomeInsert
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.UIUtil

class PluginWelcomeInsert(context: Context) : IWelcomeInsert, AppModule<IWelcomeInsert>(context) {

    private var welcomeInsertView: WelcomeInsertView? = null

    /**
     * 广告数据对象
     */
    private val dataHandle: WelcomeInsertAdCache by lazy(DataHandleFactory)

    /**
     * 是否已显示欢迎页插屏
     */
    private var isShowWelcomeInsert: Boolean = false

    override fun desc(): String = AppModuleName.WelcomeInsert

    override fun getModuleImpl(): IWelcomeInsert = this

    override fun getModuleName(): String = AppModuleName.WelcomeInsert

    override fun isReady(): Boolean {
        // In auto-debug mode the insert is never ready, so showWelcomeInsert never shows it.
        if (BBLogUtil.isAutoDebug()) {
            return false
        }
        dataHandle.loadAd()
        return dataHandle.hasCachedAd()
    }

    /**
     * 横竖屏切换时移除欢迎插屏
     */
    override fun onFoldChange(isChangeToPad: Boolean) {
        // 移除欢迎插屏
        removeWelcomeInsert()
    }

    override fun onHomePagePause() {
        super.onHomePagePause()
        welcomeInsertView?.enableCountdown()
    }

    override fun onHomePageResume() {
        super.onHomePageResume()
        welcomeInsertView?.resetCountdown()
    }

    /**
     * 是否适配横竖屏切换监听
     */
    override fun isAdaptFold(): Boolean {
        return true
    }

    override fun showWelcomeInsert() {
        // 是否已显示欢迎页插屏
        if (isShowWelcomeInsert) return

        // 欢迎页插屏是否已加载，未加载完成，不显示
        if (!isReady()) return

        // The !! throws if no main activity is set when the insert is shown.
        welcomeInsertView = WelcomeInsertView(App.get().mainActivity!!).apply {
            setMADMediaBean(dataHandle.getCachedAd())

            finishAction = FinishAction(view = this, insert = this@PluginWelcomeInsert)
        }

        addWelcomeInsert()

        dataHandle.getCachedAd()?.let {
            AdAnalytics.reportExposure(it)
        }
    }

    /**
     * 添加欢迎页插屏
     */
    private fun addWelcomeInsert() {
        UIUtil.postTaskSafely {
            val pIV = welcomeInsertView ?: return@postTaskSafely
            // A view that already has a parent is skipped, so a repeated add does not attach it
            // twice, which would make addView throw.
            if (pIV.parent != null) return@postTaskSafely

            App.get()?.mainActivity?.window?.let {
                val decorView = it.decorView as ViewGroup
                decorView.addView(pIV)
                isShowWelcomeInsert = true
            }
        }
    }

    /**
     * 移除欢迎页插屏
     */
    override fun removeWelcomeInsert() {
        UIUtil.postTaskSafely {
            val pIV = welcomeInsertView ?: return@postTaskSafely

            App.get()?.mainActivity?.window?.let {
                val decorView = it.decorView as ViewGroup
                decorView.removeView(pIV)
                pIV.destroyDrawingCache()
                // Clearing the flag lets a later showWelcomeInsert build and attach a new view.
                isShowWelcomeInsert = false
            }
        }
    }

    /**
     * 是否已显示欢迎页插屏
     */
    override fun isShowWelcomeInsert(): Boolean {
        return isShowWelcomeInsert
    }

}
