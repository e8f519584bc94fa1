/*
 * Handles a click on the welcome insert ad. setAdMedia stores the ad and prebuilds the OpenAppBean
 * used for download-type opens. onAdClick then debounces the click, checks the network, asks for
 * parent verification when required, routes to the app market or to AppAdManager, and reports the
 * click. The verified flag is shared across clicks, so once verification passes, later
 * non-download clicks go through without asking again. setAdMedia must run before onAdClick, or a
 * click does nothing.
 */
package com.jalnoren.plugin.welcomeinsert.click

import com.jalnoren.bean.ADMediaBean
import com.jalnoren.bean.AnalysisBean
import com.jalnoren.bean.OpenAppBean
import com.jalnoren.listeners.VerifyListener
import com.jalnoren.managers.AppAdManager
import com.jalnoren.plugin.welcomeinsert.R
import com.jalnoren.plugin.welcomeinsert.analytics.AdAnalytics
import com.jalnoren.plugins.pao.VerifyPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.MarketUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import jonathanfinerty.once.Once
import java.util.concurrent.TimeUnit

/**
 * 功能：开屏推广（开屏插页）点击逻辑
 */
class WelcomeInsertAdClick {

    companion object {
        const val TAG = "WELCOME_INSERT_AD_CLICK_LOGIC_TAG"
    }

    // 广告数据
    private var adMedia: ADMediaBean? = null

    // 打开广告所需数据
    private var openAppBean: OpenAppBean? = null

    // 家长验证标记
    private var verified = false

    /**
     * 构建上报广告数据
     */
    private fun buildAnalysisEvents(): List<AnalysisBean> {
        // Returns eight beans: statuses 1 to 4 with apiTag "1", then the same four statuses again
        // with apiTag "3". If a clone throws, only the beans added before it are returned.
        val list = mutableListOf<AnalysisBean>()
        // 下载上报
        val bean = AnalysisBean().apply {
            status = "1"
            apiTag = "1"
            str1 = "WD7662039_45AA_AB57_D42B_682E729224F8"
            str2 = getAdMedia()?.adID
        }
        list.add(bean)
        try {
            // 下载完成上报
            val bean1 = bean.clone().apply {
                status = "2"
                str1 = "Y571F9955_C277_6BFA_72FB_5DE4BFA2EEE5"
            }
            list.add(bean1)
            // 安装上报
            val bean2 = bean.clone().apply {
                status = "3"
                str1 = "UC42748A9_031A_B06A_BB58_D95A76AEDBF6"
            }
            list.add(bean2)
            // 安装完成上报
            val bean3 = bean.clone().apply {
                status = "4"
                str1 = "E535F2F7F_1310_1D61_96D1_A1E6EC7F77BC"
            }
            list.add(bean3)
            // 下载事件记录
            val bean11 = bean.clone().apply {
                // Cloned from the base bean, so it keeps status "1" and its str1; only apiTag
                // changes.
                apiTag = "3"
            }
            list.add(bean11)

            // 下载完成事件记录
            val bean22 = bean1.clone().apply {
                apiTag = "3"
            }
            list.add(bean22)

            // 安装事件记录
            val bean33 = bean2.clone().apply {
                apiTag = "3"
            }
            list.add(bean33)
            // 安装完成事件记录
            val bean44 = bean3.clone().apply {
                apiTag = "3"
            }
            list.add(bean44)
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * 构建广告打开数据
     */
    private fun buildOpenAppBean(): OpenAppBean {
        // With no ad set, the bean is returned with none of the fields below assigned.
        val bean = OpenAppBean()
        // 获取广告数据
        val adMedia = getAdMedia()
        if (adMedia != null) {
            bean.appKey = adMedia.appKey
            bean.appName = adMedia.appName
            bean.type = "28"
            bean.adType = adMedia.adType
            bean.url = adMedia.appLink
            bean.adId = adMedia.adID
            // 打开应用市场上报
            bean.adOpenMarketAnalysisKey = "G15503C14_0CB8_E047_C076_CE9A64771374"
            val analysisBeans = buildAnalysisEvents()
            bean.analysisBeanList = analysisBeans
            // 是否是直接下载
            bean.isDirectDownload = adMedia.isDirectDownload
        }
        return bean
    }

    /**
     * 设置广告数据
     */
    fun setAdMedia(adMedia: ADMediaBean?) {
        this.adMedia = adMedia
        // Rebuilt on every call, so the market data follows the latest ad; passing null yields an
        // OpenAppBean with no ad fields filled.
        openAppBean = buildOpenAppBean()
    }

    /**
     * 获取广告数据
     */
    fun getAdMedia(): ADMediaBean? {
        return adMedia
    }

    /**
     * 触发广告对应的行为
     */
    private fun doOpenAction() {
        adMedia?.let {
            AppAdManager.get().doActionWithParentVerified(
                "28",
                it.openType,
                it.appLink,
                it.adID,
                it.isSystemBrowser,
                "",
                it.miniProgramPath,
                "1" == it.webIsLandscape,
                "1" == it.webIsShareEntrance
            )
        }
    }

    /**
     * 广告点击逻辑
     */
    fun onAdClick() {
        // Once.beenDone with a one-second span turns true after markDone, so a click within a
        // second of the last accepted one is ignored.
        if (!Once.beenDone(TimeUnit.SECONDS, 1, TAG)) {
            Once.markDone(TAG)
            adMedia?.let { adMedia ->
                // 查看网络
                if (!NetUtil.isNetActive() && !ApkUtil.isInstalled(adMedia.appKey)
                    && !ApkUtil.isDownloaded(adMedia.appKey)
                ) {
                    ToastUtil.showToastShort(UIUtil.getString(R.string.bb_network_error))
                    return
                }
                // Verification is required when the ad demands it and either the action is a
                // download, which asks every time, or no verification has passed yet.
                if (BusinessAdUtil.isHaveToParentVerify(adMedia.isParentVerify)
                    && (BusinessAdUtil.isDownloadAction(adMedia.openType) || !verified)
                ) {
                    // 验证成功后保持验证状态
                    VerifyPao.showVerify(1, 8018, "28", object : VerifyListener {
                        override fun verifySuccessful() {
                            verified = true
                            openAdByType(adMedia)
                            // 行为上报
                            AdAnalytics.reportClick(adMedia)
                        }

                        // On failure nothing is opened or reported.
                        override fun verifyFailure(successful: Boolean) {}
                    })
                } else {
                    openAdByType(adMedia)
                    // 行为上报
                    AdAnalytics.reportClick(adMedia)
                }
            }
        }
    }

    /**
     * 广告跳转
     */
    private fun openAdByType(adMedia: ADMediaBean) {
        // 下载类行为打开推荐应用
        if (BusinessAdUtil.isDownloadAction(adMedia.openType)) {
            // Uses the OpenAppBean prebuilt in setAdMedia, not the adMedia argument.
            MarketUtil.openRecommendApp(openAppBean)
        } else {
            // doOpenAction reads the adMedia field, which is the same ad passed here when the call
            // comes from onAdClick.
            doOpenAction()
        }
    }
}
