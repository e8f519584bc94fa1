/*
 * Counts and limits are kept in SpUtil as strings. Each read of activeDays first adds a day when
 * today differs from the last stored date. Each update callback stores one limit per kind key. The
 * is...Met checks compare the day count with the stored limit, which reads as 0 until a successful
 * update, so a kind with no stored limit passes at once.
 */
package com.ralbetec.jalnoren.ad.core

import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.SpUtil

/**
 * 新安装的活跃天数限制: 应用活跃的天数达到广告配置要求的天数 (activeDays, 取列表中最大的) 后才展示该类广告。
 * 请求失败时沿用上次保存的要求。
 */
object ActiveDaysChecker {
    private const val KEY_DAYS = "ad_active_days"
    private const val KEY_LAST_DAY = "ad_active_last_day"
    private const val KEY_LIMIT = "ad_active_limit_"

    private const val SPLASH = "Splash"
    private const val REWARD = "Reward"
    private const val BANNER_A = "BannerA"
    private const val BANNER_B2 = "BannerB2"

    /** 已活跃的天数, 今天算在内 */
    val activeDays: Int
        get() {
            recordToday()
            return SpUtil.getString(KEY_DAYS, "0").toIntOrNull() ?: 0
        }

    private fun recordToday() {
        val today = DateUtil.getCurDate()
        // Compares date strings, so the count grows by one for each distinct day on which it is
        // read, not for each calendar day since install; e.g. reads on day 1 and day 5 give 2.
        if (today != SpUtil.getString(KEY_LAST_DAY, "")) {
            val days = SpUtil.getString(KEY_DAYS, "0").toIntOrNull() ?: 0
            SpUtil.putString(KEY_DAYS, (days + 1).toString())
            SpUtil.putString(KEY_LAST_DAY, today)
        }
    }

    private fun update(kind: String, list: List<AdConfigItemBean?>?, ok: Boolean) {
        if (!ok) {
            return
        }
        // Null items count as 0, and a null or empty list gives 0; e.g. items with 3, null and 7
        // store 7.
        val limit = list?.maxOfOrNull { it?.activeDaysInt ?: 0 } ?: 0
        BBLogUtil.ad("活跃天数限制 $kind: $limit")
        SpUtil.putString(KEY_LIMIT + kind, limit.toString())
    }

    private fun isMet(kind: String): Boolean {
        val limit = SpUtil.getString(KEY_LIMIT + kind, "0").toIntOrNull() ?: 0
        // Reading activeDays here also records today.
        return activeDays >= limit
    }

    fun onSplashUpdate(list: List<AdConfigItemBean?>?, ok: Boolean) = update(SPLASH, list, ok)

    /**
     * Banner limits are stored under the group name, while isBannerActiveDaysMet reads only
     * BannerA and BannerB2, so other group names never affect it.
     */
    fun onBannerUpdate(list: List<AdConfigItemBean?>?, ok: Boolean, group: String) = update(group, list, ok)

    fun onRewardUpdate(list: List<AdConfigItemBean?>?, ok: Boolean) = update(REWARD, list, ok)

    fun isSplashActiveDaysMet(): Boolean = isMet(SPLASH)

    /**
     * Both groups must be met; e.g. with limits 2 and 5 and 3 active days, the check is false.
     */
    fun isBannerActiveDaysMet(): Boolean = isMet(BANNER_A) && isMet(BANNER_B2)

    /** 激励视频 */
    fun isActiveDaysReached(): Boolean = isMet(REWARD)
}
