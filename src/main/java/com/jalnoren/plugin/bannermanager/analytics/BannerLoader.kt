/*
 * BannerLoader keeps one ordered list of banner adapters built from config data, tries them one at
 * a time until one loads, and hands a loaded adapter to a banner view. loadConfigs builds the list
 * and starts loading. Each adapter reports back through a Listener, whose failure callback moves
 * on to the next adapter and whose success callback ends the run and fills a waiting banner.
 * createBanner returns a view at once, either already bound to a loaded adapter or kept as
 * currentBanner until one loads. All of this shares object-level state, with loadingIndex at -1
 * meaning no load is running.
 */
package com.jalnoren.plugin.bannermanager.analytics

import android.view.View
import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.listeners.BBAdListener
import com.jalnoren.plugin.bannermanager.base.AdPlatform
import com.jalnoren.plugin.bannermanager.base.BannerAdapter
import com.jalnoren.plugin.bannermanager.advertiser.presenter.AdType33Presenter
import com.jalnoren.plugin.bannermanager.advertiser.presenter.AdType8Presenter
import com.jalnoren.plugin.bannermanager.platform.AdmobPlatform
import com.jalnoren.plugin.bannermanager.platform.HuaweiPlatform
import com.jalnoren.plugin.bannermanager.view.InternationalBanner
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.UIUtil

object BannerLoader {

    private const val TAG = "BannerManager"

    /** 广告监听器实现 */
    class Listener : BBAdListener {
        override fun onAdClicked(adType: String?, code: String?) {
            BBLogUtil.baAd("$TAG($adType):onAdClicked $code")
            adListener?.onAdClicked(adType, code)
            AdEventTracker.trackClick(adType, code)
        }

        override fun onAdClose(adType: String?, code: String?) {
            BBLogUtil.baAd("$TAG($adType):onAdClose $code")
            adListener?.onAdClose(adType, code)
            // Clearing the waiting banner here means a load that finishes after the close binds
            // nothing, because bindLoadedBanner only acts on a non-null currentBanner.
            currentBanner = null
        }

        override fun onAdExplore(adType: String?, code: String?, message: String?) {
            BBLogUtil.baAd("$TAG($adType):onAdExplore $code")
            adListener?.onAdExplore(adType, code, message)
            AdEventTracker.trackShow(adType, code)
            AdEventTracker.trackAdTypeShown(adType, code, message)
        }

        override fun onAdFailedToLoad(adType: String?, unitId: String, message: String?) {
            BBLogUtil.baAd("$TAG($adType):onAdFailedToLoad $message")
            adListener?.onAdFailedToLoad(adType, unitId, message)
            AdEventTracker.trackFailure(adType, unitId, message)
            // Advancing the index before reloading gives fallover. With two adapters that both
            // fail, the index goes 0, 1, 2, and at 2 loadCurrentAdvertiser sees it is past the end
            // and resets it to -1.
            loadingIndex++
            loadCurrentAdvertiser()
        }

        override fun onAdLoaded(adType: String?, code: String?) {
            BBLogUtil.baAd("$TAG($adType):onAdLoaded $code")
            adListener?.onAdLoaded(adType, code)
            AdEventTracker.trackSuccess(adType, code)
            // The index is reset before binding so that a later startLoad is not refused as still
            // loading.
            onLoadFinished()
            if (currentBanner != null) {
                UIUtil.postTaskSafely { bindLoadedBanner() }
            }
        }

        override fun onAdRequest(adType: String?, code: String?) {
            BBLogUtil.baAd("$TAG($adType):onAdRequest $code")
            AdEventTracker.trackRequest(adType, code)
            adListener?.onAdRequest(adType, code)
        }

        /**
         * 将已加载的广告适配器绑定到当前 Banner 视图
         */
        private fun bindLoadedBanner() {
            // This takes the first adapter in the list that reports a lifecycle, which may not be
            // the one that just called back. If none does, findLoadedAdvertiser starts a load and
            // the banner keeps waiting.
            findLoadedAdvertiser()?.let { adapter ->
                currentBanner?.bindAdapter(adapter)
                currentBanner = null
            }
        }
    }

    /** 当前广告准备加载的位置 */
    private var loadingIndex = -1

    /** 待加载的广告列表 */
    private val advertiserList = arrayListOf<BannerAdapter>()

    /** 上层应用传递的广告监听 */
    private var adListener: BBAdListener? = null

    /** 当前广告布局，用于广告加载成功后，作为载体加载对应的广告 */
    private var currentBanner: InternationalBanner? = null

    /**
     * 创建 Banner 对外的入口
     *
     * @param listener 监听
     * @return 广告视图
     */
    fun createBanner(listener: BBAdListener): View? {
        adListener = listener

        if (advertiserList.isEmpty()) {
            BBLogUtil.baAd("$TAG:广告数据为空")
            return null
        }

        // 如果有加载好的广告，直接用
        val adapter = findLoadedAdvertiser()
        // The banner is built even when adapter is null, so callers get a view before any ad has
        // loaded.
        val banner = InternationalBanner(App.get(), adapter, Listener())

        // 仍需要等待广告加载，当前布局作为载体等待
        currentBanner = if (adapter == null) banner else null

        return banner
    }

    /**
     * 加载广告
     *
     * @param configBeans 广告配置数据
     */
    fun loadConfigs(configBeans: List<AdConfigItemBean>?) {
        // Null or empty input returns early and leaves the previous adapter list as it was.
        if (configBeans == null || configBeans.isEmpty()) {
            BBLogUtil.baAd("$TAG:广告数据为空")
            return
        }
        buildAdvertiserList(configBeans)
        startLoad()
    }

    /**
     * 构造广告列表
     */
    private fun buildAdvertiserList(configBeans: List<AdConfigItemBean>) {
        // loadingIndex is not reset here, so a load already in progress goes on indexing into the
        // rebuilt list.
        advertiserList.clear()
        for (configBean in configBeans) {
            val platform = createAdPlatform(configBean)
            // Unsupported types and unavailable platforms are skipped, so list positions need not
            // match config positions.
            if (platform == null || !platform.isAvailable()) continue
            val adapter = createAdapter(platform)
            if (adapter != null) {
                advertiserList.add(adapter)
            }
        }
    }

    /**
     * 创建广告平台
     *
     * @param configBean 广告配置数据
     * @return 广告平台
     */
    private fun createAdPlatform(configBean: AdConfigItemBean): AdPlatform? {
        return when (configBean.advertiserType) {
            "33" -> HuaweiPlatform(configBean)
            "8" -> AdmobPlatform(configBean)
            else -> {
                BBLogUtil.baAd("$TAG 广告类型不支持:${configBean.advertiserType}")
                null
            }
        }
    }

    /**
     * 创建不同的广告加载类
     */
    private fun createAdapter(platform: AdPlatform): BannerAdapter? {
        // Any type other than these two yields no adapter, and buildAdvertiserList drops that
        // entry.
        return when (platform.adConfigItem.advertiserType) {
            "33" -> AdType33Presenter(platform)
            "8" -> AdType8Presenter(platform)
            else -> null
        }
    }

    /**
     * 开始加载广告
     */
    fun startLoad() {
        if (advertiserList.isEmpty()) {
            BBLogUtil.baAd("$TAG:广告加载异常，广告处理未完成")
            return
        }
        if (loadingIndex != -1) {
            BBLogUtil.baAd("$TAG:广告正在加载中，位置:$loadingIndex")
            return
        }
        BBLogUtil.baAd("$TAG:广告开始加载，位置:$loadingIndex")
        loadCurrentAdvertiser()
    }

    /**
     * 加载当前位置的广告
     */
    private fun loadCurrentAdvertiser() {
        if (loadingIndex < 0) loadingIndex = 0

        if (loadingIndex >= advertiserList.size) {
            BBLogUtil.baAd("$TAG:广告加载越界，位置:$loadingIndex")
            onLoadFinished()
            return
        }

        val adapter = advertiserList[loadingIndex]

        // 当前广告已加载过，结束加载
        if (adapter.getLifecycle() != null) {
            BBLogUtil.baAd("$TAG:存在加载好广告，位置:$loadingIndex")
            onLoadFinished()
            return
        }

        BBLogUtil.baAd("$TAG:单个广告开始加载，位置:$loadingIndex")
        // 开始加载
        adapter.start(Listener())

        // 加载结果通过 listener 回调
        UIUtil.postTaskSafely { adapter.show() }
    }

    /**
     * 广告加载结束
     */
    private fun onLoadFinished() {
        BBLogUtil.baAd("$TAG:广告加载结束")
        loadingIndex = -1
    }

    /**
     * 查找一个已加载的广告，没有时开始加载
     */
    fun findLoadedAdvertiser(): BannerAdapter? {
        for (adapter in advertiserList) {
            if (adapter.getLifecycle() != null) return adapter
        }
        // When nothing is loaded, this call starts a load as a side effect. startLoad ignores it
        // if a load is already running.
        startLoad()
        return null
    }
}
