package com.jalnoren.utils

import com.jalnoren.bean.AdConfigItemBean

/**
 * 第三方广告配置的筛选
 */
object ThirdAdUtil {

    /**
     * 留下有广告商和广告位 id 的配置, 并标上广告位置与 banner 类型; 没有可用配置时为 null
     *
     * @param label 日志中的名称
     * @param position 广告位置, 如 "1" 开屏, "17" BannerA
     * @param bannerType 0 BannerA, 1 BannerB
     */
    @JvmOverloads
    fun getValidADList(label: String, position: String, list: List<AdConfigItemBean?>?, bannerType: Int = 0): MutableList<AdConfigItemBean>? {
        val result = ArrayList<AdConfigItemBean>()
        list?.forEach { item ->
            if (item == null) {
                return@forEach
            }
            if (item.advertiserType.isNullOrEmpty() || item.adUnitId.isNullOrEmpty()) {
                BBLogUtil.ad("$label 配置无效: advertiserType=${item.advertiserType} adUnitId=${item.adUnitId}")
                return@forEach
            }
            item.adPosition = position
            item.bannerType = bannerType
            result.add(item)
        }
        BBLogUtil.ad("$label 有效配置 ${result.size} 个")
        return if (result.isEmpty()) null else result
    }
}
