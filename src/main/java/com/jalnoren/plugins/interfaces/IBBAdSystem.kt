/*
 * Declares the self-run ad module: JSON data for each slot, local data handling, show-count
 * records, ad web pages, recommendation ads and a web-page check.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：自运营广告组件接口
 */
interface IBBAdSystem {
    /**
     * 指定广告位的数据(json), 无数据为 ""
     */
    fun getADData(type: String?): String

    fun handleLocalData(type: String?)

    fun writeShowTime(key: String?, updateTime: String?, showNum: String?, mediaType: String?)

    fun openAdWebView(
        type: String?, url: String?, adId: String?, stat: String?, isSystemBrowser: String?,
        isLandscape: Boolean, isShare: Boolean
    )

    fun showRecommendAd(place: String?)

    fun isInWebAdActivity(): Boolean
}
