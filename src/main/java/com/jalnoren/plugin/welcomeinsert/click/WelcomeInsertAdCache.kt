/*
 * Holds at most one welcome insert ad, fills it on demand from the ad system's JSON, and lets
 * callers read, replace or clear it.
 */
package com.jalnoren.plugin.welcomeinsert.click

import android.text.TextUtils
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.plugins.pao.BBAdSystemPao
import com.jalnoren.utils.BBLogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 功能：开屏推广（开屏插页）广告缓存
 */
class WelcomeInsertAdCache {

    // 广告数据
    private var cachedAd: ADMediaBean? = null

    fun getCachedAd(): ADMediaBean? = cachedAd

    fun hasCachedAd(): Boolean = cachedAd != null

    fun loadAd() {
        // Fetches only while the cache is empty; a loaded ad stays until setCachedAd(null) clears
        // it.
        if (cachedAd != null) return
        val data = BBAdSystemPao.getADData("28")
        BBLogUtil.d("WelcomeInsert_TAG", data)
        if (!TextUtils.isEmpty(data)) {
            // 单个对象时包装成数组再解析
            val adJson = if (data.startsWith("{")) "[$data]" else data
            val list: List<ADMediaBean>? =
                Gson().fromJson(adJson, object : TypeToken<List<ADMediaBean>>() {}.type)
            if (!list.isNullOrEmpty()) {
                // Only the first element is kept; for example, if three ads come back, list[1] and
                // list[2] are dropped.
                cachedAd = list[0]
            }
        }
    }

    fun setCachedAd(ad: ADMediaBean?) {
        cachedAd = ad
    }
}
