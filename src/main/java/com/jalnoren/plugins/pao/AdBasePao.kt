/*
 * Forwards splash, banner and personalised-ad calls, as static companion functions, to whatever
 * IAdBase plugin BasePao.getPlugin returns for the name "AdBase". Each function looks the plugin
 * up again through the private getPlugin, so nothing is cached here. When the lookup yields null,
 * the call is skipped and a log line is written.
 */
package com.jalnoren.plugins.pao

import android.app.Activity
import android.view.ViewGroup
import com.jalnoren.ad.BBADSplashActionListener
import com.jalnoren.ad.BannerConfig
import com.jalnoren.ad.IADPollingRequestListener
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugins.interfaces.IAdBase
import com.jalnoren.utils.BBLogUtil

/**
 * @desc：转发器
 */
class AdBasePao : BasePao() {
    companion object {
        fun loadSplash(
            list: List<AdConfigItemBean>?,
            iADPollingRequestListener: IADPollingRequestListener?
        ) {
            getPlugin()?.loadSplash(list, iADPollingRequestListener)
        }

        fun isSplashLoaded(): Boolean? {
            // A null result means the plugin is missing, not that no splash is loaded, so callers
            // must treat null apart from false.
            return getPlugin()?.isSplashLoaded()
        }

        /**
         * 展示闪屏
         */
        fun showSplash(
            rootView: ViewGroup?,
            callback: BBADSplashActionListener?
        ) {
            getPlugin()?.showSplash(rootView, callback)
        }

        /**
         * The lifecycle forwarders let the plugin follow the splash activity's destroy, pause and
         * resume; each does nothing when the plugin is absent.
         */
        fun splashOnDestroy(activity: Activity) {
            getPlugin()?.splashOnDestroy(activity)
        }

        fun splashOnPause(activity: Activity) {
            getPlugin()?.splashOnPause(activity)
        }

        fun splashOnResume(activity: Activity) {
            getPlugin()?.splashOnResume(activity)
        }

        /**
         * 展示Banner的接口
         * @param activityName 当前界面的名称
         */
        fun showBanner(
            list: List<AdConfigItemBean>?,
            activityName: String?,
            bannerConfig: BannerConfig?
        ) {
            getPlugin()?.showBanner(list, activityName, bannerConfig)
        }

        /**
         * 移除Banner的接口
         * @param activityName 当前界面的名称
         */
        fun removeBanner(activityName: String?) {
            getPlugin()?.removeBanner(activityName)
        }

        /**
         * 更新个性化广告投放选项
         * @param disablePersonalData 是否关闭个性化数据 true-关闭 false-开启
         */
        fun updatePersonalData(disablePersonalData: Boolean) {
            getPlugin()?.updatePersonalData(disablePersonalData)
        }

        private fun getPlugin(): IAdBase? {
            // The cast is to a nullable type, so a missing plugin stays null instead of throwing.
            // apply hands back the same value after logging, which lets every caller chain ?. on
            // it.
            return (BasePao.getPlugin("AdBase") as IAdBase?).apply {
                if (this == null) {
                    BBLogUtil.ad("AdBase 插件不存在")
                }
            }
        }
    }
}
