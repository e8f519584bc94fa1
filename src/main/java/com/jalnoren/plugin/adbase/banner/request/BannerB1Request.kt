/*
 * Configures the B1 banner for BaseBannerRequest: it gives 300-unit widths for both CSJ keys,
 * builds a plain BannerB1NativeRenderView, accepts only element lists that contain 0, and uses the
 * placement id "BannerB1".
 */
package com.jalnoren.plugin.adbase.banner.request

import android.util.Pair
import com.jalnoren.plugin.adbase.banner.render.BannerB1NativeRenderView
import com.jalnoren.utils.CollectionUtil
import com.ralbetec.jalnoren.ad.core.AdProviderType

/**
 * B1类横幅
 */
class BannerB1Request : BaseBannerRequest() {
    override fun configWidthAndHeight(
        widthMap: MutableMap<Pair<AdProviderType, Int>, Int>,
        heightMap: MutableMap<Pair<AdProviderType, Int>, Int>
    ) {
        // These numbers are layout units, not dp. The base class passes each through
        // LayoutUtil.getUnitSize and UIUtil.px2Dip, so the dp result depends on the screen.
        widthMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 0)] = 300
        heightMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 0)] = 150
        widthMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 2)] = 300
        heightMap[Pair<AdProviderType, Int>(AdProviderType.CSJ, 2)] = 0
    }

    override fun initBaseNativeView() {
        baseNativeView = BannerB1NativeRenderView()
    }

    override fun isElementEnable(list: List<Int>): Boolean {
        if (CollectionUtil.isEmpty(list)) {
            return false
        }
        return list.contains(0)
    }

    override fun getPlacementId(): String {
        return "BannerB1"
    }
}
