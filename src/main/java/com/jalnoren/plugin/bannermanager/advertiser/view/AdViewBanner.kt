/*
 * Wraps an AdMob AdView as a BannerLifecycle: getAdView hands out the AdView itself, and each
 * destroy, pause and resume call is passed straight to it.
 */
package com.jalnoren.plugin.bannermanager.advertiser.view

import android.view.View
import com.google.android.gms.ads.AdView
import com.jalnoren.plugin.bannermanager.base.BannerLifecycle

/**
 * Description：admob 国际化广告 Banner
 */
class AdViewBanner(private val adView: AdView) : BannerLifecycle {

    override fun getAdView(): View {
        return adView
    }

    override fun onDestroy() {
        adView.destroy()
    }

    override fun onPause() {
        adView.pause()
    }

    override fun onResume() {
        adView.resume()
    }

}
