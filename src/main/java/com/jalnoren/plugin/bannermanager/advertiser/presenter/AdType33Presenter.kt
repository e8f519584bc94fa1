/*
 * Loads one banner through an HMS Ads BannerView. It reports request, load, failure and click
 * events to the adapter's listener, with the platform tag and unit id. The view is wrapped as a
 * BannerLifecycle only in onAdLoaded, so getLifecycle is null until a load succeeds. Calling hide
 * makes it null again.
 */
package com.jalnoren.plugin.bannermanager.advertiser.presenter

import android.view.View
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BannerAdSize
import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.banner.BannerView
import com.jalnoren.app.App
import com.jalnoren.plugin.bannermanager.advertiser.view.HuaweiBanner
import com.jalnoren.plugin.bannermanager.base.AdPlatform
import com.jalnoren.plugin.bannermanager.base.BannerAdapter
import com.jalnoren.plugin.bannermanager.base.BannerLifecycle

/**
 * 华为（"33"）Banner：格式 "7" 为 360x57，其余 320x50
 */
class AdType33Presenter(platform: AdPlatform) : BannerAdapter(platform) {

    private var lifecycle: BannerLifecycle? = null

    override fun getLifecycle(): BannerLifecycle? = lifecycle

    override fun load() {
        val config = getPlatform().adConfigItem
        val name = getPlatform().tag
        val unitId = config.adUnitId
        // HwAds is initialized on every load, before the view is created.
        HwAds.init(App.get())
        listener?.onAdRequest(name, unitId)
        val bannerView = BannerView(App.get())
        bannerView.setAdId(unitId)
        // Any format other than "7", including null, gets the 320x50 size.
        bannerView.setBannerAdSize(if ("7" == config.adFormat) BannerAdSize.BANNER_SIZE_360_57 else BannerAdSize.BANNER_SIZE_320_50)
        bannerView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                lifecycle = HuaweiBanner(bannerView)
                listener?.onAdLoaded(name, unitId)
            }

            override fun onAdFailed(errorCode: Int) {
                // The numeric error code is passed on as a string.
                listener?.onAdFailedToLoad(name, unitId, errorCode.toString())
            }

            override fun onAdClicked() {
                listener?.onAdClicked(name, unitId)
            }
        })
        bannerView.loadAd(AdParam.Builder().build())
    }

    override fun show() {
        // Does nothing if no ad has loaded yet.
        lifecycle?.getAdView()?.visibility = View.VISIBLE
    }

    /**
     * 广告已交给 Banner 展示，适配器不再持有，下次需重新加载
     */
    override fun hide() {
        lifecycle = null
    }
}
