/*
 * Configures the A banner for BaseBannerRequest: it fills in layout sizes for two CSJ keys, builds
 * a BannerANativeRenderView that carries mBAdInfo, accepts native element lists that contain 1 or
 * 2, and uses the placement id "Banner".
 */
package com.jalnoren.plugin.adbase.banner.request

import android.util.Pair
import com.jalnoren.plugin.adbase.banner.render.BannerANativeRenderView
import com.jalnoren.utils.CollectionUtil
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.strategy.api.BAdInfo

/**
 * A 类横幅
 */
class BannerARequest : BaseBannerRequest() {

    /**
     * This value is copied into the render view only when initBaseNativeView runs. It must
     * therefore be set before request(), because later changes never reach a view that is already
     * built.
     */
    var mBAdInfo: BAdInfo? = null

    override fun configWidthAndHeight(
        widthMap: MutableMap<Pair<AdProviderType, Int>, Int>,
        heightMap: MutableMap<Pair<AdProviderType, Int>, Int>
    ) {
        widthMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 0)] = 960
        heightMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 0)] = 150
        widthMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 2)] = 960
        heightMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 2)] = 0
    }

    override fun initBaseNativeView() {
        val bannerANativeRenderView = BannerANativeRenderView()
        bannerANativeRenderView.mBAdInfo = mBAdInfo
        baseNativeView = bannerANativeRenderView
    }

    override fun isElementEnable(list: List<Int>): Boolean {
        if (CollectionUtil.isEmpty(list)) {
            return false
        }
        // An empty list is rejected above. Otherwise a list such as [3, 2] passes because it
        // contains 2, while [0] fails.
        return list.contains(1) || list.contains(
            2
        )
    }

    override fun getPlacementId(): String {
        return "Banner"
    }
}
