/*
 * launchApp is called with false, so the current page stays open. The store path opens directly
 * without consulting checkDownloadMarket.
 */
package com.jalnoren.utils

import com.jalnoren.bean.OpenAppBean

/**
 * 推荐应用: 已安装则打开, 否则去应用市场
 */
object MarketUtil {

    @JvmStatic
    fun openRecommendApp(bean: OpenAppBean?) {
        val appKey = bean?.appKey
        if (appKey.isNullOrEmpty()) {
            return
        }
        if (ApkUtil.isInstalled(appKey)) {
            ApkUtil.launchApp(appKey, false)
        } else {
            BusinessMarketUtil.openDownloadMarket(appKey)
        }
    }
}
