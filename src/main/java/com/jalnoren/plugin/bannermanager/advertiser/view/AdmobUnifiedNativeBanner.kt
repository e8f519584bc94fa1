/*
 * Shows an AdMob native ad as a banner inside a retrying container. Construction inflates the
 * native layout, binds the given ad to it, marks the banner loaded and starts the retry logic.
 * Each later loadAd call runs the base step and then requestAd. requestAd builds a new AdLoader
 * whose native-ad callback destroys the previous ad, rebinds the same NativeAdView and reports
 * success. Load errors and exceptions go to loadAdFail.
 */
package com.jalnoren.plugin.bannermanager.advertiser.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.base.BaseRetryBanner
import com.jalnoren.plugin.bannermanager.R
import com.jalnoren.plugin.bannermanager.base.BannerLifecycle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Description：Admob 国际化 Native Banner 广告，作为 Banner 使用
 */
class AdmobUnifiedNativeBanner(context: Context, unifiedNativeAd: NativeAd, var adUnitId: String) : BaseRetryBanner(context), BannerLifecycle {

    /**
     * The ad currently bound to the view. setUnifiedNativeAd only swaps this reference, and the
     * view keeps showing whatever populateAdView last bound.
     */
    private var unifiedNativeAd: NativeAd = unifiedNativeAd

    /**
     * 展示原生广告
     */
    private var adView: NativeAdView

    fun getUnifiedNativeAd(): NativeAd {
        return unifiedNativeAd
    }

    fun setUnifiedNativeAd(unifiedNativeAd: NativeAd) {
        this.unifiedNativeAd = unifiedNativeAd
    }

    fun getNativeAdView(): NativeAdView {
        return adView
    }

    /**
     * Replaces only the reference. The new view is neither added to this container nor populated
     * until the next requestAd success.
     */
    fun setAdView(adView: NativeAdView) {
        this.adView = adView
    }

    init {
        // The layout is inflated without a parent and attached with addView. The cast throws if
        // the layout's root is not a NativeAdView.
        adView = LayoutInflater.from(context).inflate(R.layout.plugin_banner_manager_layout_native_admob, null) as NativeAdView
        addView(adView)
        // The view is filled before the banner is marked loaded.
        populateAdView(unifiedNativeAd, adView)
        setAdIsLoaded()
        startLogic(true)
    }

    /**
     * 展示原生广告
     */
    private fun populateAdView(ad: NativeAd, view: NativeAdView) {
        // The asset views are registered on the NativeAdView before setNativeAd, so the SDK knows
        // which views belong to the ad.
        view.mediaView = view.findViewById<View>(R.id.ad_media) as MediaView
        view.headlineView = view.findViewById(R.id.ad_headline)
        view.advertiserView = view.findViewById(R.id.ad_advertiser)
        view.callToActionView = view.findViewById(R.id.ad_call_to_action)

        (view.headlineView as TextView).text = ad.headline

        view.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        view.mediaView.setMediaContent(ad.mediaContent)
        // A missing advertiser hides the field with INVISIBLE rather than GONE, so it keeps its
        // space and the layout does not shift.
        if (ad.advertiser == null) {
            view.advertiserView.visibility = View.INVISIBLE
        } else {
            (view.advertiserView as TextView).text = ad.advertiser
            view.advertiserView.visibility = View.VISIBLE
        }

        if (ad.callToAction == null) {
            view.callToActionView.visibility = View.INVISIBLE
        } else {
            view.callToActionView.visibility = View.VISIBLE
            (view.callToActionView as Button).text = ad.callToAction
        }
        // The ad is attached last, after every asset view has been set and filled.
        view.setNativeAd(ad)
    }

    /**
     * 获取广告
     */
    override fun loadAd() {
        // Runs the base retry step first, then starts the network request.
        super.loadAd()
        requestAd()
    }

    /**
     * Returns this container rather than the inner NativeAdView, so the host adds the whole
     * retrying banner.
     */
    override fun getAdView(): View {
        return this
    }

    override fun onDestroy() {
        unifiedNativeAd?.destroy()
        adView.destroy()
    }

    override fun onPause() {
        // The qualifier picks BaseRetryBanner's implementation. The NativeAdView receives no pause
        // call.
        super<BaseRetryBanner>.onPause()
    }

    override fun onResume() {
        super<BaseRetryBanner>.onResume()
    }

    private fun requestAd() {
        try {
            val builder = AdLoader.Builder(App.get(), adUnitId)
            builder.forNativeAd {
                // The previous ad is destroyed before the new one replaces it.
                if (unifiedNativeAd != null) {
                    unifiedNativeAd!!.destroy()
                }
                unifiedNativeAd = it
                populateAdView(unifiedNativeAd!!, adView)
                loadAdSuccess()
            }
            val videoOptions = VideoOptions.Builder().build()
            val builder1 = NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(0)
                .setMediaAspectRatio(3)
            val nativeAdOptions = builder1.build()
            builder.withNativeAdOptions(nativeAdOptions)
            val adLoader = builder.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // The reason joins code and message, e.g. code 3 with message "No fill." gives
                    // "3_No fill.".
                    loadAdFail(loadAdError.code.toString() + "_" + loadAdError.message)
                }
            }).build()
            val adRequest = AdRequest.Builder().build()
            adLoader.loadAd(adRequest)
        } catch (e: Exception) {
            // A failure while building or starting the request is reported as a load failure
            // instead of being thrown.
            e.printStackTrace()
            loadAdFail("errorMsg")
        }
    }


}
