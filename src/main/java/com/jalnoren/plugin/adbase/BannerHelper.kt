/*
 * Tracks one BannerLogic per activity name in a process-wide map and relays lifecycle events to
 * it. showBanner checks the ad list and name, resolves the activity through App, initialises a new
 * BannerLogic, stores it and starts requesting. onPause and onResume pause or continue requests,
 * and removeBanner destroys the logic and drops its entry. Each method returns silently when the
 * activity or logic cannot be found.
 */
package com.jalnoren.plugin.adbase

import android.text.TextUtils
import com.jalnoren.ad.BannerConfig
import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.adbase.banner.BannerLogic
import com.jalnoren.utils.CollectionUtil

object BannerHelper {

    private val map = HashMap<String, BannerLogic?>()

    /**
     * 检查 Banner
     */
    private fun checkBannerItem(activityName: String?): BannerLogic? {
        if (map == null) {
            return null
        }
        // A name with no live activity gives null; otherwise the map is read with the activity's
        // toString() as key, not with the raw name.
        val activity = App.get().getActivityByString(activityName) ?: return null
        val bannerLogic = map[activity.toString()]
        return bannerLogic
    }

    /**
     * 暂停 Banner 请求（轮播）
     */
    fun onPause(activityName: String?) {
        val bannerLogic = checkBannerItem(activityName)
        if (bannerLogic == null) {
            return
        }
        bannerLogic.pauseRequest()
    }

    /**
     * 唤醒 Banner 请求（轮播）
     */
    fun onResume(activityName: String?) {
        val bannerLogic = checkBannerItem(activityName)
        if (bannerLogic == null) {
            return
        }
        bannerLogic.continueRequest()
    }

    /**
     * 销毁 Banner
     */
    fun removeBanner(activityName: String?) {
        val bannerLogic = checkBannerItem(activityName)
        if (bannerLogic == null) {
            return
        }

        bannerLogic.destory()
        // The entry is removed after destory(), so a later showBanner for the same name creates a
        // fresh logic.
        map.remove(activityName)
    }

    /**
     * 展示 Banner
     */
    fun showBanner(bannerList: List<AdConfigItemBean>?, activityName: String?, bannerConfig: BannerConfig?) {
        if (CollectionUtil.isEmpty(bannerList)) {
            return
        }
        if (TextUtils.isEmpty(activityName)) {
            return
        }
        val activity = App.get().getActivityByString(activityName) ?: return
        val bannerLogic = map[activityName]
        // A logic already stored for this name is left untouched, so repeated calls neither
        // re-init nor restart it.
        if (bannerLogic != null) {
            return
        }

        // 创建
        val bannerLogicNew = BannerLogic()
            .also {
                it.init(
                    bannerList = bannerList,
                    activity = activity,
                    bannerConfig = bannerConfig,
                )
            }
        // TextUtils.isEmpty has already returned on null, so this check only satisfies the
        // non-null key type.
        if (activityName != null) {
            map[activityName] = bannerLogicNew
        }

        // 开始请求
        bannerLogicNew.startRequest()
    }
}
