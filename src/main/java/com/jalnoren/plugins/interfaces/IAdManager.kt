/*
 * Declares the open-screen ad flow (preload, show, release), removal of all banners, and a set of
 * boolean switches that tell callers whether each ad or entry point is enabled.
 */
package com.jalnoren.plugins.interfaces

import android.view.ViewGroup
import com.jalnoren.ad.BBADSplashActionListener
import com.jalnoren.ad.IADPollingRequestListener

/**
 * @desc：广告管理组件接口
 */
interface IAdManager {
    /**
     * The preload result comes back through the polling listener, and AdManagerPao's fallback
     * calls onFail on it at once.
     */
    fun preloadOpenScreen(listener: IADPollingRequestListener?)

    fun showOpenScreen(container: ViewGroup?, listener: BBADSplashActionListener?)

    fun releaseOpenScreen()

    fun removeAllBanner()

    fun isShowBannerCloseButton(): Boolean

    fun isSplashSelfADClickAreaFull(): Boolean

    fun startupThirdAdJumpUrlIsFull(): Boolean

    fun isStartUpOpen(): Boolean

    fun isMediaStartUpOpen(): Boolean

    fun isMediaShutDownOpen(): Boolean

    fun isInfixOpen(): Boolean

    fun isMediaWelcomReOpen(): Boolean

    fun isMediaMvReOpen(): Boolean

    fun isAdMvPasterOpen(): Boolean

    fun isBannerOpen(): Boolean

    fun isParentEntryOpen(): Boolean

    fun isWelcomeInsertOpen(): Boolean

    fun isAdRestOpen(): Boolean

    fun isAdRecommendOpen(): Boolean

    fun isRestAppOpen(): Boolean

    fun isRestStoryOpen(): Boolean
}
