/*
 * Gates, preloads and shows reward video ads through the AdBase plugin, and reports results to the
 * game via GameCallbackManager. updateAdList filters the config and preloads. tryShowRewardVideo
 * checks the switches, a debounce and the network, and calls closeAd(false) on each early exit.
 * The shared awarded flag is cleared when a video is shown and set on dismiss, so onClose reads
 * the latest video's result.
 */
package com.ralbetec.jalnoren.ad.core

import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.admanager.R
import com.jalnoren.plugins.interfaces.IAdSDKRewardVideo
import com.jalnoren.plugins.pao.VerifyPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.CollectionUtil
import com.jalnoren.utils.GameCallbackManager
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.PluginUtil
import com.jalnoren.utils.ThirdAdUtil
import com.jalnoren.utils.ToastUtil
import jonathanfinerty.once.Once

object RewardVideoManager {
    var adList: List<AdConfigItemBean>? = null
    private var awarded = false
    fun isAwardedFlag(): Boolean {
        return awarded
    }

    fun setAwardedFlag(isAward: Boolean) {
        awarded = isAward
    }

    const val TYPE_KEY = "TYPE"
    const val INCENTIVE_VIDEO_BACK_KEY = "REWARD_INCENTIVE_VIDEO_BACK"
    const val CLOSE_CALLBACK_KEY = "REWARD_CALLBACK_CLOSE_NAME"
    const val START_PLAY_KEY = "REWARD_START_PLAY_VIDEO"
    const val REWARD_VIDEO_LABEL = "「激励视频」"

    val rewardVideoPlugin: IAdSDKRewardVideo?
        get() = PluginUtil.getPlugin("AdBase") as IAdSDKRewardVideo?

    /**
     * 加载激励视频广告
     */
    fun loadRewardVideo() {
        if (CollectionUtil.isEmpty(adList)) return
        if (!canShowRewardVideo()) {
            return
        }
        rewardVideoPlugin?.loadRewardVideo(adList, false)
    }

    /**
     * 更新激励视频广告配置列表并预加载
     *
     * @param list Ad config list
     */
    fun updateAdList(list: List<AdConfigItemBean>?) {
        // Keeps only the entries that ThirdAdUtil.getValidADList accepts, then starts a preload at
        // once.
        adList = ThirdAdUtil.getValidADList(REWARD_VIDEO_LABEL, "23", list)
        loadRewardVideo()
    }

    /**
     * 关闭激励视频后的回调
     */
    fun onClose() {
        // The game gets the award result before any failure sound or toast.
        closeAd(awarded) // 激励视频关闭回调
        showFailureIfNotAwarded(awarded)
    }

    private fun showFailureIfNotAwarded(isAwarded: Boolean) {
        if (!isAwarded) {
            RawAudioPlayer.playAwardFailedAudio()
            RawAudioPlayer.showRewardFailureToast()
        }
    }

    /**
     * 尝试播放激励视频
     */
    fun tryShowRewardVideo(dealNet: Boolean, dealWifi: Boolean) {
        if (!canShowRewardVideo()) {
            closeAd(false)
            return
        }
        // With 800 ms, a second call within 800 ms of the last marked one counts as a repeat tap
        // and closes without showing.
        if (Once.beenDone(800L, toString())) {
            closeAd(false)
            return
        }
        // The mark is set before the network checks, so a call that fails on network still blocks
        // repeats for 800 ms.
        Once.markDone(toString())
        if (dealNet && !NetUtil.isNetActive()) {
            ToastUtil.showToastShort(App.get().getString(R.string.no_network))
            RawAudioPlayer.playNoNetAudio()
            closeAd(false)
            return
        }
        if (dealWifi && NetUtil.isUseTraffic()) {
            ToastUtil.showToastShort(App.get().getString(R.string.no_wifi))
            RawAudioPlayer.playNotWifiAudio()
            // On verification success, showRewardVideo is called directly, skipping the switch,
            // debounce and readiness checks; by then the game has already received closeAd(false).
            VerifyPao.showVerify(
                6, 10014, "激励视频", PlayVerifyListener()
            )
            closeAd(false)
            return
        }
        // If the video is not loaded, isRewardVideoReady starts a load, but this call still closes
        // with false instead of waiting.
        if (isRewardVideoReady) {
            showRewardVideo()
        } else {
            closeAd(false)
        }
    }

    private fun canShowRewardVideo(): Boolean {
        if (ApkUtil.isInternationalApp()) {
            BBLogUtil.ad("「激励视频」 检查状态，是国际化产品")
            return false
        }

        //激励视频开关
        if (!AdSwitchConfig.isRewardVideoSwitchOn()) {
            BBLogUtil.ad("「激励视频」 检查状态，「激励视频开关」关闭")
            return false
        }
        if (!ActiveDaysChecker.isActiveDaysReached()) {
            BBLogUtil.ad("「激励视频」 检查状态，未达到活跃天数的限制")
            return false
        }
        return true
    }

    /**
     * 关闭回调
     *
     * @param isAward 是否获取到奖励
     */
    fun closeAd(isAward: Boolean) {
        BBLogUtil.ad("「激励视频」 closeAd isAward :$isAward")
        // Sends the award result as TYPE "1" or "0", then a separate close callback.
        GameCallbackManager.gameCallback(
            INCENTIVE_VIDEO_BACK_KEY,
            TYPE_KEY,
            if (isAward) "1" else "0"
        )
        GameCallbackManager.gameCallback(CLOSE_CALLBACK_KEY)
    }

    internal fun showRewardVideo() {
        // Reset so each video counts as unawarded until RewardAdDismissListener records the
        // result.
        awarded = false
        rewardVideoPlugin?.showRewardVideo(RewardAdDismissListener())
    }

    val isRewardVideoReady: Boolean
        get() {
            if (CollectionUtil.isEmpty(adList)) return false
            if (!canShowRewardVideo()) {
                return false
            }
            val rewardVideoPlugin = this.rewardVideoPlugin ?: return false
            if (rewardVideoPlugin.isRewardVideoLoaded) {
                return true
            }
            // Starts a load only when none is in progress, so repeated readiness checks don't
            // stack load requests.
            if (!rewardVideoPlugin.isRewardVideoLoadind) {
                rewardVideoPlugin.loadRewardVideo(adList, false)
            }
            return false
        }
}
