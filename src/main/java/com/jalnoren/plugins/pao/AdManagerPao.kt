/*
 * Gives static access to the ad-manager module: open-screen preload, show and release, banner
 * removal, and seventeen boolean queries the app reads before showing each ad or entry. Every call
 * resolves the module through BaseModulePao.module and forwards unchanged. When no module is
 * found, the fallback returns false for every query. It also answers open-screen requests through
 * their listeners instead of staying silent.
 */
package com.jalnoren.plugins.pao

import android.view.ViewGroup
import com.jalnoren.ad.BBADSplashActionListener
import com.jalnoren.ad.IADPollingRequestListener
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IAdManager

/**
 * @desc：广告管理转发器
 */
object AdManagerPao : BaseModulePao<IAdManager>() {

    /**
     * 预加载开屏广告
     */
    @JvmStatic
    fun preloadOpenScreen(listener: IADPollingRequestListener?) {
        // A null listener is passed on as it is. With the fallback, that means the failure is
        // reported to nobody.
        module.preloadOpenScreen(listener)
    }

    /**
     * 展示开屏广告
     */
    @JvmStatic
    fun showOpenScreen(container: ViewGroup?, listener: BBADSplashActionListener?) {
        // The fallback ignores the container and only calls onADError on the listener, if one is
        // given.
        module.showOpenScreen(container, listener)
    }

    @JvmStatic
    fun releaseOpenScreen() {
        // The fallback version is empty, so this can be called whether or not a module exists.
        module.releaseOpenScreen()
    }

    @JvmStatic
    fun removeAllBanner() {
        module.removeAllBanner()
    }

    @JvmStatic
    fun isShowBannerCloseButton(): Boolean = module.isShowBannerCloseButton()

    @JvmStatic
    fun isSplashSelfADClickAreaFull(): Boolean = module.isSplashSelfADClickAreaFull()

    @JvmStatic
    fun startupThirdAdJumpUrlIsFull(): Boolean = module.startupThirdAdJumpUrlIsFull()

    /**
     * The switches from here on are plain forwards. Because the fallback returns false for each
     * one, code that checks a switch before showing an ad shows nothing when no module is found.
     */
    @JvmStatic
    fun isStartUpOpen(): Boolean = module.isStartUpOpen()

    @JvmStatic
    fun isMediaStartUpOpen(): Boolean = module.isMediaStartUpOpen()

    @JvmStatic
    fun isMediaShutDownOpen(): Boolean = module.isMediaShutDownOpen()

    @JvmStatic
    fun isInfixOpen(): Boolean = module.isInfixOpen()

    @JvmStatic
    fun isMediaWelcomReOpen(): Boolean = module.isMediaWelcomReOpen()

    @JvmStatic
    fun isMediaMvReOpen(): Boolean = module.isMediaMvReOpen()

    @JvmStatic
    fun isAdMvPasterOpen(): Boolean = module.isAdMvPasterOpen()

    @JvmStatic
    fun isBannerOpen(): Boolean = module.isBannerOpen()

    @JvmStatic
    fun isParentEntryOpen(): Boolean = module.isParentEntryOpen()

    @JvmStatic
    fun isWelcomeInsertOpen(): Boolean = module.isWelcomeInsertOpen()

    @JvmStatic
    fun isAdRestOpen(): Boolean = module.isAdRestOpen()

    @JvmStatic
    fun isAdRecommendOpen(): Boolean = module.isAdRecommendOpen()

    @JvmStatic
    fun isRestAppOpen(): Boolean = module.isRestAppOpen()

    @JvmStatic
    fun isRestStoryOpen(): Boolean = module.isRestStoryOpen()

    override fun getModuleName(): String {
        return AppModuleName.AdManager
    }

    /**
     * BaseModulePao builds the fallback once and caches it, so the same object answers every call
     * while no module is registered.
     */
    override fun createDefaultModule(): IAdManager {
        // Without the AdManager module every switch is off, the open-screen preload fails at once
        // and showing it reports an error, so the startup screen does not wait for an ad.
        return object : IAdManager {
            override fun preloadOpenScreen(listener: IADPollingRequestListener?) {
                // This runs synchronously inside preloadOpenScreen, so the listener fires before
                // the caller's next line.
                listener?.onFail()
            }

            override fun showOpenScreen(container: ViewGroup?, listener: BBADSplashActionListener?) {
                listener?.onADError("AdManager 插件不存在")
            }

            override fun releaseOpenScreen() {}
            override fun removeAllBanner() {}
            override fun isShowBannerCloseButton(): Boolean = false
            override fun isSplashSelfADClickAreaFull(): Boolean = false
            override fun startupThirdAdJumpUrlIsFull(): Boolean = false
            override fun isStartUpOpen(): Boolean = false
            override fun isMediaStartUpOpen(): Boolean = false
            override fun isMediaShutDownOpen(): Boolean = false
            override fun isInfixOpen(): Boolean = false
            override fun isMediaWelcomReOpen(): Boolean = false
            override fun isMediaMvReOpen(): Boolean = false
            override fun isAdMvPasterOpen(): Boolean = false
            override fun isBannerOpen(): Boolean = false
            override fun isParentEntryOpen(): Boolean = false
            override fun isWelcomeInsertOpen(): Boolean = false
            override fun isAdRestOpen(): Boolean = false
            override fun isAdRecommendOpen(): Boolean = false
            override fun isRestAppOpen(): Boolean = false
            override fun isRestStoryOpen(): Boolean = false
        }
    }
}
