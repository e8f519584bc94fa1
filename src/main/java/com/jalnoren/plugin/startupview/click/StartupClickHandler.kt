/*
 * Holds one startup-screen ad picked from the ad system's JSON and turns taps on it into analytics
 * events and open, market or link actions. loadCurrentAd must run first: it clears the shared
 * state and fills currentAd, which the type checks, media path getters and click handlers then
 * read. A tap goes through onClick, which throttles it and then branches by ad type to handleOpen
 * or reportClickEvents. Both branches can reach handleDownloadClick, which stores pendingOpenApp
 * before optional parent verification and openMarket. The two listener classes resume the flow
 * after verification succeeds.
 */
package com.jalnoren.plugin.startupview.click

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.bean.AnalysisBean
import com.jalnoren.bean.MaterialBean
import com.jalnoren.bean.OpenAppBean
import com.jalnoren.channel.ChannelUtil
import com.jalnoren.listeners.VerifyListener
import com.jalnoren.managers.AppAdManager
import com.jalnoren.plugin.startupview.R
import com.jalnoren.plugin.startupview.countdown.StartupAdAnalytics
import com.jalnoren.plugins.pao.BBAdSystemPao
import com.jalnoren.plugins.pao.GoogleAdPao
import com.jalnoren.plugins.pao.VerifyPao
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.BitmapUtil
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.CollectionUtil
import com.jalnoren.utils.MarketUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.TimeUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jonathanfinerty.once.Once
import java.util.concurrent.TimeUnit

/**
 * 描述：开屏广告数据加载与点击处理
 */
object StartupClickHandler {

    private const val logTag = "PluginStartupView"
    private const val clickOnceKey = "ONCE_PLUGIN_STARTUPRE_CLICK"
    /**
     * Boolean key read from the app metadata by isMetadataFlagSet; it defaults to false when
     * absent.
     */
    private const val metadataFlagKey = "F3"

    /**
     * The single ad in use; null until loadCurrentAd finds a non-empty list, and after any load
     * that finds nothing.
     */
    private var currentAd: ADMediaBean? = null
    /**
     * Built in handleDownloadClick before verification is shown, so openMarket can use it after
     * the verification callback arrives.
     */
    private var pendingOpenApp: OpenAppBean? = null
    /**
     * Set only by VerifyOpenListener. Once set, later open-app taps skip verification until the
     * next loadCurrentAd resets it.
     */
    private var parentVerified = false

    /** 加载广告数据 */
    fun loadCurrentAd() {
        // State is reset before fetching, so an empty or failed fetch leaves no ad from an earlier
        // load.
        parentVerified = false
        currentAd = null
        val adDataJson = if (ApkUtil.isInternationalApp()) {
            GoogleAdPao.getADData("1")
        } else {
            BBAdSystemPao.getADData("1")
        }
        BBLogUtil.i(logTag, "getdata: $adDataJson")
        if (TextUtils.isEmpty(adDataJson)) return

        var json = adDataJson
        // A single object such as {"adType":"ad"} becomes [{"adType":"ad"}], so one list parse
        // handles both shapes.
        if (json.startsWith("{")) {
            json = "[$json]"
        }
        val adList: List<ADMediaBean>? = Gson().fromJson(json, object : TypeToken<List<ADMediaBean>>() {
        }.type)
        // Only the first parsed entry is kept; an empty list leaves currentAd null.
        if (!adList.isNullOrEmpty()) {
            currentAd = adList[0]
        }
    }

    fun hasCurrentAd(): Boolean = currentAd != null

    fun getCurrentAd(): ADMediaBean? = currentAd

    fun isThirdAd(): Boolean = BusinessAdUtil.isThirdAd(currentAd?.adType)

    fun isSelfAd(): Boolean = BusinessAdUtil.isSelfAd(currentAd?.adType)

    fun isAdMedia(): Boolean = BusinessAdUtil.isAd(currentAd?.adType)

    fun isShowMarkOne(): Boolean = TextUtils.equals("1", currentAd?.showMark)

    fun isPreloadAllowed(): Boolean {
        val adType = currentAd?.adType
        // Only these two ad types may preload on any network; every other type, including no ad,
        // needs Wi-Fi.
        if (adType == "ad" || adType == "thirdad") return true
        return NetUtil.isWiFiActive()
    }

    /** 获取首个素材 */
    fun getFirstMaterial(): MaterialBean? {
        val list = currentAd?.mvMaterialList ?: return null
        // An empty material list is treated the same as a missing one, so the result is null.
        val material = if (CollectionUtil.isNoEmpty(list)) list else null
        return material?.get(0)
    }

    /** 获取图片路径 */
    fun getImagePath(): String {
        var path = ""
        currentAd?.let {
            // Default ads are checked first and load from the app's assets. Other isAd types join
            // folderPath with the orientation-specific image, or give "" when there is no
            // material. Any other type uses localImagePath as it is.
            path = when {
                BusinessAdUtil.isDefaultAd(it.adType) -> "file:///android_asset/${it.localImagePath}"
                BusinessAdUtil.isAd(it.adType) -> getFirstMaterial()?.let { material ->
                    "${it.folderPath}/${material.getADImageByScreenOrientation()}"
                } ?: ""
                else -> currentAd?.localImagePath.toString()
            }
        }
        return path
    }

    /** 获取视频路径 */
    fun getVideoPath(): String {
        // Joins folderPath and the first material's video, e.g. "/cache/ad" and "v.mp4" give
        // "/cache/ad/v.mp4". It is "" when there is no material.
        return getFirstMaterial()?.let { material ->
            "${currentAd?.folderPath}/${material.video}"
        } ?: ""
    }

    fun getAudioPath(): String {
        return getFirstMaterial()?.let { material ->
            "${currentAd?.folderPath}/${material.audio}"
        } ?: ""
    }

    fun getFirstFrameUrl(): String {
        return getFirstMaterial()?.let { material ->
            "${currentAd?.folderPath}/${material.videoFirstFrame}"
        } ?: ""
    }

    fun getCopyright(): String {
        // Any year below 2018 is raised by one before formatting; later years pass through
        // unchanged.
        val year = TimeUtil.getNowYear().let { if (it < 2018) it + 1 else it }
        return String.format(UIUtil.getString(R.string.copyright), year)
    }

    fun isHuaweiOrInternational(): Boolean {
        return ChannelUtil.isHuawei4SDK() ||
                ApkUtil.isDomesticChannelInternationalApp() ||
                ApkUtil.isInternationalApp()
    }

    fun isFirstPublish(): Boolean {
        return ApkUtil.isFirstPublish() && !ApkUtil.isDomesticChannelInternationalApp()
    }

    fun loadLogoBitmap(context: Context, position: String?): Bitmap? {
        // "CENTER" selects the centered logo. Any other value, including null, selects the left
        // logo.
        val fileName = "res/img/f2_logo_${if (position == "CENTER") "center" else "left"}.png"
        return BitmapUtil.getBitmapFromAssets(context, fileName)
    }

    fun isMetadataFlagSet(): Boolean {
        return App.get().METADATA.getBoolean(metadataFlagKey, false)
    }

    fun onClick() {
        // beenDone is true when the key was marked within the last second, so a tap within one
        // second of the last accepted tap is dropped. The mark is renewed only for accepted taps.
        if (Once.beenDone(TimeUnit.SECONDS, 1, clickOnceKey)) return
        Once.markDone(clickOnceKey)
        BBLogUtil.e(logTag, "click")
        if (currentAd == null) return
        // isAd types open their target. Types that are neither isAd nor third-party report click
        // events and then go into the download flow. A tap on a third-party ad does nothing beyond
        // the log line.
        if (isAdMedia()) {
            handleOpen()
        } else if (!isThirdAd()) {
            reportClickEvents()
        }
    }

    fun recordShowTime() {
        currentAd?.let {
            // The key combines media type, the fixed slot "1" and the ad ident.
            val cacheKey = "${it.mediaType}_1_${it.ident}"
            BBAdSystemPao.writeShowTime(cacheKey, it.updateTime, it.showNum, it.mediaType)
        }
    }

    fun onAdShown(type: Int, mediaFrom: Int) {
        // Only type 2 is reported; other types and a missing ad record nothing.
        if (currentAd != null && type == 2) {
            reportAdShown(mediaFrom)
        }
    }

    private fun handleOpen() {
        StartupAdAnalytics.reportOpenType(true)
        currentAd?.let { ad ->
            if (BusinessAdUtil.isNoAction(ad.openType)) return
            if (BusinessAdUtil.isDownloadAction(ad.openType)) {
                handleDownloadClick(ad)
            } else {
                handleOpenAppClick(ad)
            }
        }
    }

    private fun handleDownloadClick(adMediaBean: ADMediaBean) {
        val appKey = adMediaBean.appKey
        // The network error is shown only when the device is offline and the app is neither
        // installed nor downloaded. An installed or downloaded app can still be handled offline.
        if (!NetUtil.isNetActive() && !ApkUtil.isInstalled(appKey) && !ApkUtil.isDownloaded(appKey)) {
            ToastUtil.showToastShort(UIUtil.getString(R.string.bb_network_error))
            return
        }
        // Must be built before the verify dialog, because VerifyAdListener calls openMarket later
        // and that reads pendingOpenApp.
        pendingOpenApp = buildOpenAppBean()
        if (BusinessAdUtil.isHaveToParentVerify(adMediaBean.isParentVerify)) {
            VerifyPao.showVerify(1, 8001, "1", VerifyAdListener(adMediaBean))
        } else {
            openMarket(adMediaBean)
        }
    }

    private fun handleOpenAppClick(adMediaBean: ADMediaBean) {
        // Opening a link or app always needs the network, unlike the download path.
        if (!NetUtil.isNetActive()) {
            ToastUtil.showToastShort(UIUtil.getString(R.string.bb_network_error))
            return
        }
        // Verification is skipped once parentVerified is set, so the dialog shows at most once per
        // successful check for a loaded ad.
        if (BusinessAdUtil.isHaveToParentVerify(adMediaBean.isParentVerify) && !parentVerified) {
            VerifyPao.showVerify(1, 8101, "1", VerifyOpenListener())
        } else {
            doAction()
        }
    }

    private fun doAction() {
        currentAd?.let {
            // The "1" string flags become booleans; any other value, including null, means false.
            AppAdManager.get().doActionWithParentVerified(
                "1",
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

    fun openMarket(adMediaBean: ADMediaBean) {
        // Analytics run only for types that are not isAd. isAd types go straight to the market
        // with pendingOpenApp.
        if (!BusinessAdUtil.isAd(adMediaBean.adType)) {
            val appKey = adMediaBean.appKey
            // First match wins: "打开" (open) if installed, "安装" (install) if downloaded, "跳转渠道" (go
            // to channel) if a download market is available, otherwise "下载" (download).
            val action = when {
                ApkUtil.isInstalled(appKey) -> "打开"
                ApkUtil.isDownloaded(appKey) -> "安装"
                BusinessMarketUtil.checkDownloadMarket() -> "跳转渠道"
                else -> "下载"
            }
            // The two network actions return offline before both the analytics and the market
            // call. Open and install continue.
            if ((action == "跳转渠道" || action == "下载") && !NetUtil.isNetActive()) {
                return
            }
            val eventMap = HashMap<String, String>()
            eventMap[appKey] = action
            // Media type "5" adds a pushId entry keyed "tcs" next to the appKey entry.
            if ("5" == adMediaBean.mediaType) {
                eventMap["tcs"] = "自定义推荐_${adMediaBean.pushId}"
            }
            AiolosAnalytics.get().startTrack("ZMT001", eventMap)
            AiolosAnalytics.get().recordEvent("4FC79383-302E-96AD-CAF6-848FEADB6468", action)
        }
        MarketUtil.openRecommendApp(pendingOpenApp)
    }

    private fun reportClickEvents() {
        StartupAdAnalytics.reportMediaAd(true)
        if (currentAd?.mediaType == "5") {
            UmengAnalytics.get().sendEvent(
                "9aa286b3c8174e299db3c6a739effe7b",
                currentAd!!.pushId
            )
        }
        AiolosAnalytics.get().recordEvent("EADB1E00-F54F-0A83-4C6E-4C1A400515AF", currentAd!!.appKey)
        // Default ads skip the oid click report; the other steps run for every ad that reaches
        // here.
        if (!BusinessAdUtil.isDefaultAd(currentAd?.adType)) {
            AppAdManager.get().sendAiolos4OidDataWithClick("1", currentAd?.oid)
        }
        // After reporting, the click continues into the same download flow as an isAd download ad.
        currentAd?.let {
            handleDownloadClick(it)
        }
    }

    @JvmStatic
    private fun reportAdShown(mediaFrom: Int) {
        // Maps the idle bucket from HotLoadingLogic to a label; an unknown bucket gives "".
        val bucket = when (HotLoadingLogic.idleBucket) {
            "LESS_5_MINUTE" -> "5分钟内"
            "LESS_1_HOUR" -> "5分钟-1小时"
            "GREATER_1_HOUR" -> "大于1小时"
            else -> ""
        }
        // Maps the source code to a label: 3 self-media, 4 third-party ad, 2 direct-client ad, 1
        // default startup screen, any other "无" (none).
        val source = when (mediaFrom) {
            3 -> "自媒体"
            4 -> "第三方广告"
            2 -> "直客广告"
            1 -> "默认开屏"
            else -> "无"
        }
        AiolosAnalytics.get().recordEvent("M477DCA3F_49B2_3DA5_5248_E372D45BCD35", bucket, source)
    }

    private fun buildOpenAppBean(): OpenAppBean {
        val bean = OpenAppBean()
        // With no current ad the bean is returned with its default field values.
        currentAd?.let {
            bean.appKey = it.appKey
            bean.appName = it.appName
            bean.type = "1"
            bean.adType = it.adType
            bean.url = it.appLink
            bean.adId = it.adID
            bean.adOpenMarketAnalysisKey = "b3b04d4765464b348d552580483853b4"
            bean.isDirectDownload = it.isDirectDownload
            // isAd types get the download event set, media type "5" gets the push set, and all
            // others get the default set.
            bean.analysisBeanList = when {
                BusinessAdUtil.isAd(it.adType) -> adDownloadEvents()
                currentAd?.mediaType == "5" -> superPushEvents()
                else -> defaultAdEvents()
            }
        }
        return bean
    }

    private fun adDownloadEvents(): List<AnalysisBean> {
        val events = ArrayList<AnalysisBean>()
        val base = AnalysisBean().apply {
            status = "1"
            apiTag = "1"
            str1 = "D5DF1AE929D342BF75BA5DE593AE1624"
            str2 = currentAd!!.adID
        }
        // The base entry is added before cloning, so a clone failure still returns at least this
        // one entry.
        events.add(base)
        try {
            val s2 = (base.clone() as AnalysisBean).apply { status = "2"; str1 = "CEBB467BBF3665B9C0884C96883893B8" }
            events.add(s2)
            val s3 = (base.clone() as AnalysisBean).apply { status = "3"; str1 = "22862B4BB7CB9A61EA7E4CAFA57E849A" }
            events.add(s3)
            val s4 = (base.clone() as AnalysisBean).apply { status = "4"; str1 = "1AB17F2743BC86FA7DD09E56A7D1590B" }
            events.add(s4)
            // These four copies repeat statuses 1, 2, 3 and 4 under apiTag "3". Each is cloned
            // from base, s2, s3 and s4 in turn, so the list holds eight entries.
            val s2b = (base.clone() as AnalysisBean).apply { apiTag = "3" }
            events.add(s2b)
            val s3b = (s2.clone() as AnalysisBean).apply { apiTag = "3" }
            events.add(s3b)
            val s4b = (s3.clone() as AnalysisBean).apply { apiTag = "3" }
            events.add(s4b)
            val s5b = (s4.clone() as AnalysisBean).apply { apiTag = "3" }
            events.add(s5b)
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        return events
    }

    private fun defaultAdEvents(): List<AnalysisBean> {
        val events = ArrayList<AnalysisBean>()
        val base = AnalysisBean().apply {
            status = "1"
            apiTag = "2"
            str1 = "d716026a67684c4895e7ff0db8917512"
            // "默认图" (default image) for default ads, "通龄" (all ages) for all-age self ads,
            // otherwise a string derived from mediaAge.
            str2 = when {
                BusinessAdUtil.isDefaultAd(currentAd!!.adType) -> "默认图"
                BusinessAdUtil.isAllAgeSelfAd(currentAd!!.mediaType) -> "通龄"
                else -> BusinessAdUtil.getStrFromMediaAge(currentAd!!.mediaAge)
            }
            // Default ads are identified by appKey, other ads by adID.
            str3 = if (BusinessAdUtil.isDefaultAd(currentAd!!.adType)) currentAd!!.appKey else currentAd!!.adID
        }
        events.add(base)
        try {
            val s2 = (base.clone() as AnalysisBean).apply { status = "2"; str1 = "418e3b49b3ba493dae094fa0d55e434c" }
            events.add(s2)
            val s3 = (base.clone() as AnalysisBean).apply { status = "3"; str1 = "0a61410f0f0e482192367048c552944d" }
            events.add(s3)
            val s4 = (base.clone() as AnalysisBean).apply { status = "4"; str1 = "b166bb0133864069b0e59fced80d472b" }
            events.add(s4)
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        return events
    }

    private fun superPushEvents(): List<AnalysisBean> {
        val events = ArrayList<AnalysisBean>()
        val base = AnalysisBean().apply {
            status = "1"
            apiTag = "1"
            str1 = "afae1258b339441da3a39709ac91716f"
            str2 = currentAd!!.pushId
        }
        events.add(base)
        try {
            // Each status entry from 1 to 4 carries the same pushId in str2, and all use apiTag
            // "1".
            val s2 = (base.clone() as AnalysisBean).apply { status = "2"; str1 = "25f04e6056254b8fab75408ba436c005"; str2 = currentAd!!.pushId }
            events.add(s2)
            val s3 = (base.clone() as AnalysisBean).apply { status = "3"; str1 = "f8106d0a96ed46748b6086ecd14fa0d0"; str2 = currentAd!!.pushId }
            events.add(s3)
            val s4 = (base.clone() as AnalysisBean).apply { status = "4"; str1 = "9ad8fec477a7401993a3368314233608"; str2 = currentAd!!.pushId }
            events.add(s4)
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        return events
    }

    /**
     * Holds the ad that was tapped and opens its market after verification succeeds; a failure
     * leaves nothing opened.
     */
    private class VerifyAdListener(private val bean: ADMediaBean) : VerifyListener {
        override fun verifySuccessful() = openMarket(bean)
        override fun verifyFailure(err: Boolean) {}
    }

    private class VerifyOpenListener : VerifyListener {
        override fun verifySuccessful() {
            // Set before doAction, so later taps on the same loaded ad skip the dialog.
            parentVerified = true
            doAction()
        }
        override fun verifyFailure(err: Boolean) {}
    }
}
