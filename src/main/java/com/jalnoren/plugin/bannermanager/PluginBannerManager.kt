/*
 * Registers the banner module with the app-module framework under the AD_BannerManager name and
 * acts as its own IBannerManager implementation. Every banner call is passed to BannerLoader:
 * initAd gives it the ad configs, createBannerView asks it for a banner view, and
 * isInternationalAdLoad asks whether it has a loaded advertiser.
 */
package com.jalnoren.plugin.bannermanager

import android.content.Context
import android.view.View
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.listeners.BBAdListener
import com.jalnoren.plugin.bannermanager.analytics.BannerLoader
import com.jalnoren.plugins.interfaces.IBannerManager

/**
 * Description：Banner管理组件
 */
class PluginBannerManager(context: Context) : AppModule<IBannerManager>(context), IBannerManager {

    companion object {
        const val TAG = "PluginBannerManager"
    }

    /**
     * 使用desc方法描述改组件
     */
    override fun desc(): String {
        return "Banner管理组件"
    }

    override fun getModuleName(): String {
        return AppModuleName.AD_BannerManager
    }

    /**
     * Returns the module itself, so callers who fetch the implementation get this same instance.
     */
    override fun getModuleImpl(): IBannerManager {
        return this
    }

    override fun initAd(adConfigItemList: List<AdConfigItemBean>?) {
        BannerLoader.loadConfigs(adConfigItemList)
    }

    /**
     * 创建 Banner 具体实例
     *
     * @param listener 监听器
     */
    override fun createBannerView(listener: BBAdListener): View? {
        return BannerLoader.createBanner(listener)
    }

    /**
     * 返回是否请求到国际化广告
     */
    override fun isInternationalAdLoad(): Boolean {
        // True only when BannerLoader returns a non-null loaded advertiser.
        return BannerLoader.findLoadedAdvertiser() != null
    }

    override fun onHomePageCreate() {
        // The base home-page handling runs before the home page banner helper is started.
        super.onHomePageCreate()
        HomePageBannerHelper.start()
    }

}
