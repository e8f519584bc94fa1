package com.jalnoren.plugin.bannermanager.advertiser.view

import android.view.View
import com.huawei.hms.ads.banner.BannerView
import com.jalnoren.plugin.bannermanager.base.BannerLifecycle

class HuaweiBanner(val bannerView: BannerView) : BannerLifecycle {
    override fun getAdView(): View {
        return bannerView
    }

    /**
     * The base interface behaviour runs here, and the BannerView itself receives the matching
     * pause, resume or destroy call from this class.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerView.destroy()
    }

    override fun onPause() {
        super.onPause()
        bannerView.pause()
    }

    override fun onResume() {
        super.onResume()
        bannerView.resume()
    }
}
