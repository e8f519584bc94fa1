/*
 * Loads one Google Mobile Ads unit per call and reports its events to the adapter's listener, with
 * the platform tag and unit id. The native path builds an AdLoader and wraps the returned native
 * ad. Every other format loads a fixed-size AdView and wraps that. Both paths share one failure
 * and click listener. The lifecycle is set only on success, so getLifecycle is null until then and
 * again after hide.
 */
package com.jalnoren.plugin.bannermanager.advertiser.presenter

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.jalnoren.app.App
import com.jalnoren.plugin.bannermanager.advertiser.view.AdViewBanner
import com.jalnoren.plugin.bannermanager.advertiser.view.AdmobUnifiedNativeBanner
import com.jalnoren.plugin.bannermanager.base.AdPlatform
import com.jalnoren.plugin.bannermanager.base.BannerAdapter
import com.jalnoren.plugin.bannermanager.base.BannerLifecycle

/**
 * Admob（"8"）：格式 "5" 为原生广告作 Banner，其余为标准 Banner
 */
class AdType8Presenter(platform: AdPlatform) : BannerAdapter(platform) {

    private var lifecycle: BannerLifecycle? = null

    override fun getLifecycle(): BannerLifecycle? = lifecycle

    override fun load() {
        val config = getPlatform().adConfigItem
        val name = getPlatform().tag
        val unitId = config.adUnitId
        // MobileAds is initialized on every load, before the request is built.
        MobileAds.initialize(App.get())
        listener?.onAdRequest(name, unitId)
        val adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Failure detail is the code and message joined by an underscore: code 3 with
                // message "No fill" gives "3_No fill".
                listener?.onAdFailedToLoad(name, unitId, loadAdError.code.toString() + "_" + loadAdError.message)
            }

            override fun onAdClicked() {
                listener?.onAdClicked(name, unitId)
            }
        }
        if ("5" == config.adFormat) {
            AdLoader.Builder(App.get(), unitId)
                .forNativeAd {
                    // The native ad object exists only inside this callback, so the wrapper is
                    // built and stored here.
                    lifecycle = AdmobUnifiedNativeBanner(App.get(), it, unitId)
                    listener?.onAdLoaded(name, unitId)
                }
                .withAdListener(adListener)
                .build()
                .loadAd(AdRequest.Builder().build())
        } else {
            val adView = AdView(App.get())
            // The standard path always uses the fixed BANNER size, whatever the format.
            adView.setAdSize(AdSize.BANNER)
            adView.setAdUnitId(unitId)
            adView.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    lifecycle = AdViewBanner(adView)
                    listener?.onAdLoaded(name, unitId)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Delegates to the shared listener, so both paths report failures and clicks
                    // in the same form.
                    adListener.onAdFailedToLoad(loadAdError)
                }

                override fun onAdClicked() {
                    adListener.onAdClicked()
                }
            })
            adView.loadAd(AdRequest.Builder().build())
        }
    }

    override fun show() {
        // Has no effect until a load has succeeded.
        lifecycle?.getAdView()?.visibility = View.VISIBLE
    }

    /**
     * 广告已交给 Banner 展示，适配器不再持有，下次需重新加载
     */
    override fun hide() {
        lifecycle = null
    }
}
