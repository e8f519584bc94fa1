/*
 * Gives static access to the self-run ad module: slot data lookup, local data handling, show-count
 * writes, ad web pages and recommendation ads. Each call resolves the module through
 * BaseModulePao.module and forwards its arguments unchanged. The fallback returns "" for ad data
 * and false for the web-page check, and ignores every other call.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IBBAdSystem

/**
 * @desc：自运营广告转发器
 */
object BBAdSystemPao : BaseModulePao<IBBAdSystem>() {

    /**
     * 获取广告位数据(json), 无数据为 ""
     */
    @JvmStatic
    fun getADData(type: String?): String = module.getADData(type)

    @JvmStatic
    fun handleLocalData(type: String?) {
        module.handleLocalData(type)
    }

    /**
     * 记录展示次数
     */
    @JvmStatic
    fun writeShowTime(key: String?, updateTime: String?, showNum: String?, mediaType: String?) {
        // Every argument, including the count, is a nullable string passed through as it is, so
        // any parsing is left to the module.
        module.writeShowTime(key, updateTime, showNum, mediaType)
    }

    /**
     * 打开广告网页
     */
    @JvmStatic
    fun openAdWebView(
        type: String?, url: String?, adId: String?, stat: String?, isSystemBrowser: String?,
        isLandscape: Boolean, isShare: Boolean
    ) {
        // isSystemBrowser is a string while isLandscape and isShare are booleans, and the argument
        // order must match IBBAdSystem.openAdWebView.
        module.openAdWebView(type, url, adId, stat, isSystemBrowser, isLandscape, isShare)
    }

    @JvmStatic
    fun showRecommendAd(place: String?) {
        module.showRecommendAd(place)
    }

    @JvmStatic
    fun isInWebAdActivity(): Boolean = module.isInWebAdActivity()

    override fun getModuleName(): String {
        return AppModuleName.BBAdSystem
    }

    override fun createDefaultModule(): IBBAdSystem {
        // Without the module there is no self-run ad data.
        return object : IBBAdSystem {
            override fun getADData(type: String?): String = ""
            override fun handleLocalData(type: String?) {}
            override fun writeShowTime(key: String?, updateTime: String?, showNum: String?, mediaType: String?) {}
            override fun openAdWebView(
                type: String?, url: String?, adId: String?, stat: String?, isSystemBrowser: String?,
                isLandscape: Boolean, isShare: Boolean
            ) {
            }

            override fun showRecommendAd(place: String?) {}
            override fun isInWebAdActivity(): Boolean = false
        }
    }
}
