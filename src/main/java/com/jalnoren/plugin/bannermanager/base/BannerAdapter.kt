/*
 * Base adapter for one AdPlatform. start stores the listener and, in debug mode, may replace the
 * platform config's adUnitId with the adapter's own. Only after that does it call load.
 */
package com.jalnoren.plugin.bannermanager.base

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.listeners.BBAdListener

/**
 * 广告适配器抽象类，将广告的生命周期和动作抽象为通用操作
 */
abstract class BannerAdapter(
    private val proxy: AdPlatform
) {

    var listener: BBAdListener? = null

    open fun getAdUnitId(): String = ""

    abstract fun getLifecycle(): BannerLifecycle?

    fun getPlatform(): AdPlatform = proxy

    // 加载广告，由SDK Adapter实现
    abstract fun load()

    // 显示广告
    abstract fun show()

    // 隐藏广告
    abstract fun hide()

    // 统一的加载启动入口
    fun start(listener: BBAdListener) {
        this.listener = listener
        // 调试模式下用适配器提供的广告位 ID 覆盖配置
        if (App.get().debug) {
            val unitId = getAdUnitId()
            if (!TextUtils.isEmpty(unitId)) {
                // This writes into the platform's shared config bean, so later isConfigValid
                // checks see the override. The default empty getAdUnitId leaves the config
                // unchanged.
                proxy.adConfigItem.adUnitId = unitId
            }
        }
        load()
    }
}
