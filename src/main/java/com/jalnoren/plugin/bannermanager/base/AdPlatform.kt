/*
 * Base class for an ad platform that pairs a tag with its config bean. isAvailable decides whether
 * the platform can be used by checking two things in order. First it checks that every SDK class
 * listed by the subclass can be loaded, then it runs the subclass's config validation. It logs the
 * reason and returns false at the first failing step, so the config is never checked when the SDK
 * is missing.
 */
package com.jalnoren.plugin.bannermanager.base

import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.utils.BBLogUtil

/*广告平台信息，包含广告SDK是否存在及配置有效性判断*/
abstract class AdPlatform(
    val tag: String,
    val adConfigItem: AdConfigItemBean
) {
    // 检测对应SDK中的关键类是否存在，用于判断SDK是否集成
    private fun isSdkPresent(): Boolean {
        // 由各广告平台提供需要检测的SDK关键类
        // 例如AdMob检测 "com.google.android.gms.ads.MobileAds"
        val classNames = getSdkClassNames()
        var allPresent = true
        for (className in classNames) {
            // With initialize set to false, forName only loads the class and does not run its
            // static initializers.
            try {
                // 防止 ClassNotFoundException
                Class.forName(className, false, App.get().classLoader)
            } catch (e: Exception) {
                // Any exception stops the loop, so one missing class makes the whole result false.
                allPresent = false
                break
            }
        }
        // An empty class-name array gives true.
        return allPresent
    }

    // 返回对应平台SDK中关键类的全限定名数组，子类重写实现具体检测
    abstract fun getSdkClassNames(): Array<String>

    fun getAdConfig(): AdConfigItemBean = adConfigItem

    fun getPlatformName(): String = tag

    // 判断配置是否有效，子类重写实现具体广告平台判断内容
    abstract fun isConfigValid(): Boolean

    fun isAvailable(): Boolean {
        if (!isSdkPresent()) {
            BBLogUtil.baAd("PluginBannerManager ${tag}:广告sdk不存在")
            return false
        }
        if (!isConfigValid()) {
            BBLogUtil.baAd("PluginBannerManager ${tag}:广告参数不正确")
            return false
        }
        return true
    }

}
