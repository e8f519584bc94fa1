/*
 * Declares international rewarded-video setup from ad config items.
 */
package com.jalnoren.plugins.interfaces

import com.jalnoren.bean.AdConfigItemBean

/**
 * @desc：国际激励视频组件接口
 */
interface IRewardedVideo {
    fun initRewardedVideoAd(list: List<@JvmSuppressWildcards AdConfigItemBean>?)
}
