/*
 * Drives a banner ad's lifecycle: init stores the activity and config list, request builds and
 * loads a BBanner, show places it in a container once loaded, and destory releases it. Subclasses
 * supply the sizes, the render view, the element filter and the placement id, and request() calls
 * each of them on every load. init must run before request, or request and show return without
 * doing anything.
 */
package com.jalnoren.plugin.adbase.banner.request

import android.app.Activity
import android.util.Pair
import android.view.ViewGroup
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.adbase.AdDataHelper
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.strategy.api.BBanner
import com.ralbetec.jalnoren.ad.strategy.api.BBannerListener
import com.superdo.magina.autolayout.util.LayoutUtil
import java.lang.ref.WeakReference

/**
 * 横幅广告请求基类
 */
abstract class BaseBannerRequest {

    /**
     * The activity is held weakly. Once it is collected, request, show and destory all skip their
     * banner work.
     */
    private var weakActivity: WeakReference<Activity>? = null
    private var bBanner: BBanner? = null
    private var bannerList: List<AdConfigItemBean?>? = null

    var baseNativeView: BaseNativeView? = null

    fun init(
        activity: Activity?,
        bannerList: List<AdConfigItemBean?>?
    ) {
        // A null activity leaves any earlier reference in place rather than clearing it.
        if (activity != null) {
            weakActivity = WeakReference(activity)
        }
        this.bannerList = bannerList
    }

    fun request(listener: BBannerListener?) {
        val activity = weakActivity?.get() ?: return
        // This runs first so that setDefaultBaseNativeView below receives the view just built for
        // this request.
        initBaseNativeView()
        // Destroys any earlier BBanner before the new one is built and loads.
        this.bBanner?.destroy(activity)
        val bBanner = BBanner(activity).apply {
            val bannerParam = AdParam.Banner().apply {
                // 320x50 with refresh off is the fixed base size. The per-key width and height
                // maps set below refine it.
                setWidth(320)
                setHeight(50)
                setRefresh(false)
                setRefreshInterval(30)
                setDefaultBaseNativeView(this@BaseBannerRequest.baseNativeView)
                configWidthAndHeight(this)
                setNativeElementLimit { list ->
                    isElementEnable(list)
                }
            }
            setParam(bannerParam)
            setPlacementId(this@BaseBannerRequest.getPlacementId())
            // The same placement id is used for the config lookup. The banner list stored by init
            // is passed with index 0.
            setAdPlacement(AdDataHelper.getInstance().convertAdConfigItemBeanToAdPlacement(this@BaseBannerRequest.getPlacementId(), bannerList, 0))
            setListener(listener)
            load()
        }
        this.bBanner = bBanner
    }

    fun show(container: ViewGroup?) {
        val activity = weakActivity?.get() ?: return
        // Showing needs a container and a banner that reports it is loaded; otherwise the call
        // does nothing.
        if (container != null && bBanner?.isLoaded() == true) {
            bBanner?.show(activity, container)
        }
    }

    abstract fun configWidthAndHeight(
        widthMap: MutableMap<Pair<AdProviderType, Int>, Int>,
        heightMap: MutableMap<Pair<AdProviderType, Int>, Int>
    )

    private fun configWidthAndHeight(adParamBanner: AdParam.Banner?) {
        val widthMap: MutableMap<Pair<AdProviderType, Int>, Int> = HashMap()
        val heightMap: MutableMap<Pair<AdProviderType, Int>, Int> = HashMap()
        configWidthAndHeight(widthMap, heightMap)
        // Convert layout units to dp
        for (map in widthMap.entries) {
            // Each stored layout-unit value is first turned into pixels, then into dp. For
            // example, BannerB1's 300 becomes whatever dp 300 units map to on this screen.
            map.setValue(UIUtil.px2Dip(LayoutUtil.getUnitSize(map.value).toInt()))
        }
        for (map in heightMap.entries) {
            map.setValue(UIUtil.px2Dip(LayoutUtil.getUnitSize(map.value).toInt()))
        }
        adParamBanner?.setWidthMap(widthMap)
        adParamBanner?.setHeightMap(heightMap)
    }

    abstract fun initBaseNativeView()

    abstract fun isElementEnable(list: List<Int>): Boolean

    abstract fun getPlacementId(): String

    /**
     * The banner is destroyed only if the activity is still alive, but its reference is cleared
     * either way. A later request needs a new init.
     */
    fun destory() {
        bannerList = null
        weakActivity?.get()?.let {
            bBanner?.destroy(it)
        }
        bBanner = null
        weakActivity = null
    }
}
