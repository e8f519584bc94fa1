/*
 * Configures the B3 banner for BaseBannerRequest: it gives different widths for the two CSJ keys,
 * builds a BannerB3NativeRenderView that carries mMainBAdInfo, accepts only element lists that
 * contain 0, and uses the placement id "BannerB3".
 */
package com.jalnoren.plugin.adbase.banner.request

import android.util.Pair
import com.jalnoren.plugin.adbase.banner.render.BannerB3NativeRenderView
import com.jalnoren.utils.CollectionUtil
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.strategy.api.BAdInfo

/**
 * B3类横幅
 */
class BannerB3Request : BaseBannerRequest() {

    /**
     * This value is handed to the render view only inside initBaseNativeView, so assign it before
     * request() for it to take effect.
     */
    var mMainBAdInfo: BAdInfo? = null

    override fun configWidthAndHeight(
        widthMap: MutableMap<Pair<AdProviderType, Int>, Int>,
        heightMap: MutableMap<Pair<AdProviderType, Int>, Int>
    ) {
        widthMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 0)] = 190
        heightMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 0)] = 150
        // Unlike the other banners, the width differs between keys here: key 0 gets 190 units and
        // key 2 gets 270 units, both converted to dp by the base class.
        widthMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 2)] = 270
        heightMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 2)] = 0
    }

    override fun initBaseNativeView() {
        val bannerB3NativeRenderView = BannerB3NativeRenderView()
        bannerB3NativeRenderView.mMainBAdInfo = mMainBAdInfo
        baseNativeView = bannerB3NativeRenderView
    }

    override fun isElementEnable(list: List<Int>): Boolean {
        if (CollectionUtil.isEmpty(list)) {
            return false
        }
        return list.contains(0)
    }

    override fun getPlacementId(): String {
        return "BannerB3"
    }
}
