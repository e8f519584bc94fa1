/*
 * Sends startup-ad analytics to Umeng, Aiolos and AnalysisManager. reportMediaAd and
 * reportOpenType read the current ad from StartupClickHandler and return silently when there is
 * none. The exposure path of reportMediaAd sends several extra events beyond the shared
 * click/exposure pair. reportStartupState needs no ad and describes the channel, the network and a
 * reason the splash was not shown.
 */
package com.jalnoren.plugin.startupview.countdown

import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.managers.AppAdManager
import com.jalnoren.managers.DeviceInstallJalnorenInfoManager
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugin.startupview.click.StartupClickHandler
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.AiolosUtil
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.NetUtil
import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * description ：启动广告埋点统一由此类处理
 */
object StartupAdAnalytics {

    /** 序列点击事件 */
    const val SEQUENCE_CLICK_EVENT = "E3F3DE593_5693_D89A_F9E2_009122002AE4"

    /** 序列曝光事件 */
    const val SEQUENCE_EXPOSURE_EVENT = "EF12FA94F_80C3_D8B9_A9FA_747590E18D75"

    const val EVENT_ID_B166BB01 = "b166bb0133864069b0e59fced80d472b"

    /** 有市场点击 */
    private const val EVENT_CLICK_MARKET = "6A78B6C861B96977AF76380EF01B7583"

    /** 无市场点击 */
    private const val EVENT_CLICK_NO_MARKET = "be020d6b708e4574ade12ccdad3e3d21"

    /** 有市场曝光 */
    private const val EVENT_EXPOSE_MARKET = "0A16C028B3A8119A11C0A31FA01E959B"

    /** 无市场曝光 */
    private const val EVENT_EXPOSE_NO_MARKET = "488cada247f640ce814cf72f51e115ff"

    /** 启动页出现事件 */
    private const val EVENT_SPLASH_SHOW = "2FC9476BFA62A16B52704E7D581EFE96"

    /** 启动开屏状态 */
    private const val EVENT_SCREEN_STATUS = "1EA67A5C5EF170FCD61A836A33586831"

    /** 启动开屏曝光 */
    private const val EVENT_OPEN_EXPOSURE = "F1CF6AE55C343D469D3158E63701FFED"

    /** 启动开屏点击 */
    private const val EVENT_OPEN_CLICK = "1FD7C4302E61FF600854C46B6B803CA1"

    const val EVENT_ID_1AB17F27 = "1AB17F2743BC86FA7DD09E56A7D1590B"

    const val EVENT_ID_B3B04D47 = "b3b04d4765464b348d552580483853b4"

    const val EVENT_ID_418E3B49 = "418e3b49b3ba493dae094fa0d55e434c"

    const val EVENT_ID_CEBB467B = "CEBB467BBF3665B9C0884C96883893B8"

    const val EVENT_ID_22862B4B = "22862B4BB7CB9A61EA7E4CAFA57E849A"

    const val EVENT_ID_D716026A = "d716026a67684c4895e7ff0db8917512"

    const val EVENT_ID_D5DF1AE9 = "D5DF1AE929D342BF75BA5DE593AE1624"

    const val EVENT_ID_0A61410F = "0a61410f0f0e482192367048c552944d"

    /** 活跃点击 */
    private const val AD_ACTIVE_CLICK_ID = "ZK002"

    /** 活跃曝光 */
    private const val AD_ACTIVE_EXPOSURE_ID = "ZK002"

    /**
     * 记录开屏状态：渠道与网络情况，以及未展示的原因
     */
    fun reportStartupState() {
        // status has the form "<channel>_<network>", e.g. "非跳转渠道_WIFI". WiFi is checked before
        // mobile data, so with both active the result is WIFI.
        val status = buildString {
            if (BusinessMarketUtil.checkDownloadMarket()) {
                append("跳转渠道")
            } else {
                append("非跳转渠道")
            }
            append('_')
            if (NetUtil.isWiFiActive()) {
                append("WIFI")
            } else if (NetUtil.isUseTraffic()) {
                append("数据网络")
            } else {
                append("无网络")
            }
        }

        // The first matching reason wins. No WiFi is reported even when mobile data is up and the
        // media switch is off. "未知错误" is used only when WiFi is active, the switch is on and an ad
        // exists.
        val errorCode = buildString {
            if (!NetUtil.isWiFiActive()) {
                append("无wifi")
            } else if (!AdManagerPao.isMediaStartUpOpen() || StartupClickHandler.isHuaweiOrInternational()) {
                append("关闭自媒体开关")
            } else if (!StartupClickHandler.hasCurrentAd()) {
                append("无数据且默认图装完")
            } else {
                append("未知错误")
            }
        }

        UmengAnalytics.get().sendEventWithMap(
            EVENT_SCREEN_STATUS,
            status,
            errorCode
        )
    }

    /**
     * 启动广告曝光和点击
     */
    fun reportMediaAd(isClick: Boolean) {
        // Events are sent in this order: the Umeng map event, then the sequence event, then the
        // exposure-only events.
        val adBean = StartupClickHandler.getCurrentAd() ?: return
        reportAdEvent(adBean, isClick)
        sendSequenceEvent(adBean, isClick)
        if (!isClick) {
            // mediaType is compared as the string "5", so a differently formatted value does not
            // match.
            if (adBean.mediaType == "5") {
                // mediaType 为 5 时按 pushId 记录曝光
                UmengAnalytics.get().sendEvent("2fc7a3dadef04b5b8cf1c0a304958401", adBean.pushId)
            }

            // 记录广告曝光
            AiolosAnalytics.get().recordEvent("A4EE55F3-5AED-0F75-5DC5-86C7A5FA91F3", adBean.appKey)

            // 非默认图按 oid 上报曝光
            if (!BusinessAdUtil.isDefaultAd(adBean.adType)) {
                AppAdManager.get().sendAiolos4OidDataWithExposure("1", adBean.oid)
            }

            // 记录开屏成功
            reportSplashOpen(adBean)
        }
    }

    /**
     * The same ad bean goes to one of two sequence event IDs, chosen by isClick.
     */
    private fun sendSequenceEvent(adBean: ADMediaBean, isClick: Boolean) {
        if (isClick) {
            AiolosUtil.sendSelfSequenceEvent(SEQUENCE_CLICK_EVENT, adBean)
        } else {
            AiolosUtil.sendSelfSequenceEvent(SEQUENCE_EXPOSURE_EVENT, adBean)
        }
    }

    /**
     * 按是否跳转渠道记录广告曝光或点击
     */
    private fun reportAdEvent(adBean: ADMediaBean, isClick: Boolean) {
        // The first match wins, and mediaType is checked before adType. A default ad whose
        // mediaType also passes an age check is therefore labelled by age, not "默认图".
        val keyStr = when {
            BusinessAdUtil.isAllAgeSelfAd(adBean.mediaType) -> "通龄"
            BusinessAdUtil.isOneAgeSelfAd(adBean.mediaType) -> BusinessAdUtil.getStrFromMediaAge(adBean.mediaAge)
            BusinessAdUtil.isDefaultAd(adBean.adType) -> "默认图"
            else -> "未知错误"
        }

        // Default ads are identified by appKey and all others by adID.
        val valueStr = if (BusinessAdUtil.isDefaultAd(adBean.adType)) {
            adBean.appKey
        } else {
            adBean.adID
        }

        // Picks one of four events: click or exposure, each split by whether the download-market
        // check passes.
        val mapEventID = when {
            isClick -> if (BusinessMarketUtil.checkDownloadMarket()) EVENT_CLICK_MARKET else EVENT_CLICK_NO_MARKET
            else -> if (BusinessMarketUtil.checkDownloadMarket()) EVENT_EXPOSE_MARKET else EVENT_EXPOSE_NO_MARKET
        }

        UmengAnalytics.get().sendEventWithMap(mapEventID, keyStr, valueStr)
    }

    /**
     * 记录开屏成功
     */
    private fun reportSplashOpen(adBean: ADMediaBean) {
        // Only default ads are recorded here. The value joins the network string and the
        // install-info string with "_".
        if (BusinessAdUtil.isDefaultAd(adBean.adType)) {
            val valueStr = NetUtil.getNetString() + "_" + DeviceInstallJalnorenInfoManager.get().isOnlyOneJalnorenAppStr()
            UmengAnalytics.get().sendEventWithMap(EVENT_SPLASH_SHOW, "开屏", valueStr)
        }
    }

    /**
     *
     * @param isClick 是否为点击事件
     */
    fun reportOpenType(isClick: Boolean) {
        val adBean = StartupClickHandler.getCurrentAd() ?: return
        // A click on an ad with openType "0" records neither the open click nor the active click.
        // Exposure is still recorded for it.
        if (isClick && adBean.openType == "0") {
            return
        }

        AnalysisManager.recordEvent(
            if (isClick) EVENT_OPEN_CLICK else EVENT_OPEN_EXPOSURE,
            BusinessAdUtil.getOpenTypeString(adBean.openType),
            adBean.adID
        )
        // Runs only when the open event above was recorded, so both events are skipped together.
        sendActiveEvent(isClick, adBean)
    }

    private fun sendActiveEvent(isClick: Boolean, adBean: ADMediaBean) {
        if (isClick) {
            // Click and exposure use the same ID value; only the Aiolos method called tells them
            // apart.
            AiolosUtil.sendADActiveClickEvent(AD_ACTIVE_CLICK_ID, adBean)
        } else {
            AiolosUtil.sendADActiveExposureEvent(AD_ACTIVE_EXPOSURE_ID, adBean)
        }
    }
}
