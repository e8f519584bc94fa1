/*
 * Configures the B2 banner for BaseBannerRequest: it gives 660-unit widths for both CSJ keys,
 * builds a BannerB2NativeRenderView, accepts element lists that contain 1 or 2, and uses the
 * placement id "BannerB2".
 */
package com.jalnoren.plugin.adbase.banner.request

import android.util.Pair
import com.jalnoren.plugin.adbase.banner.render.BannerB2NativeRenderView
import com.jalnoren.utils.CollectionUtil
import com.ralbetec.jalnoren.ad.core.AdProviderType

/**
 * B2类横幅，支持穿山甲
 */
class BannerB2Request : BaseBannerRequest() {
    override fun configWidthAndHeight(
        widthMap: MutableMap<Pair<AdProviderType, Int>, Int>,
        heightMap: MutableMap<Pair<AdProviderType, Int>, Int>
    ) {
        widthMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 0)] = 660
        heightMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 0)] = 150
        widthMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 2)] = 660
        heightMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 2)] = 0
    }

    override fun initBaseNativeView() {
        baseNativeView = BannerB2NativeRenderView()
    }

    override fun isElementEnable(list: List<Int>): Boolean {
        if (CollectionUtil.isEmpty(list)) {
            return false
        }
        // An empty list returns false above. [2, 5] passes because it contains 2, while [0] fails.
        return list.contains(1) || list.contains(
            2
        )
    }

    override fun getPlacementId(): String {
        return "BannerB2"
    }

}
