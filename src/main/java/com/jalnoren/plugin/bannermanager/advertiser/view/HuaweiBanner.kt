package com.jalnoren.plugin.bannermanager.advertiser.view

import android.view.View
import com.huawei.hms.ads.banner.BannerView
import com.jalnoren.plugin.bannermanager.base.BannerLifecycle

class HuaweiBanner(val bannerView: BannerView) : BannerLifecycle {
    override fun getAdView(): View {
        return bannerView
    }

    /**
     * Only the base interface behaviour runs here; the BannerView itself receives no pause, resume
     * or destroy call from this class.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
