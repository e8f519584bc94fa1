/*
 * start logs a marker and calls BannerLoader.findLoadedAdvertiser; nothing else happens here.
 */
package com.jalnoren.plugin.bannermanager

import com.jalnoren.plugin.bannermanager.analytics.BannerLoader
import com.jalnoren.utils.BBLogUtil

/**
 * 首页创建时预加载国际化 Banner，页面要展示时已有缓存广告
 */
object HomePageBannerHelper {

    fun start() {
        BBLogUtil.baAd("HomePageBannerHelper start")
        BannerLoader.findLoadedAdvertiser()
    }
}
