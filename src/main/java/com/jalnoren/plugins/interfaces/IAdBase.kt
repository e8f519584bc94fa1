/*
 * Combines the native and reward-video ad contracts with splash and banner calls, so one module
 * object serves all three kinds of ad.
 */
package com.jalnoren.plugins.interfaces

import android.app.Activity
import android.view.ViewGroup
import com.jalnoren.ad.BBADSplashActionListener
import com.jalnoren.ad.BannerConfig
import com.jalnoren.ad.IADPollingRequestListener
import com.jalnoren.bean.AdConfigItemBean

/**
 * @desc：广告基础组件接口
 */
interface IAdBase : IAdSDKNative, IAdSDKRewardVideo {
    fun splashOnResume(activity: Activity)

    fun splashOnPause(activity: Activity)

    fun splashOnDestroy(activity: Activity)

    fun loadSplash(list: List<@JvmSuppressWildcards AdConfigItemBean>?, listener: IADPollingRequestListener?)

    fun showSplash(viewGroup: ViewGroup?, listener: BBADSplashActionListener?)

    fun isSplashLoaded(): Boolean

    /**
     * @param placementId 当前界面的名称
     */
    fun showBanner(configItemBeans: List<@JvmSuppressWildcards AdConfigItemBean>?, placementId: String?, bannerConfig: BannerConfig?)

    fun removeBanner(placementId: String?)

    fun updatePersonalData(allowPersonalData: Boolean)
}
