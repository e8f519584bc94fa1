/*
 * Forwards rewarded-video ad setup to the IRewardedVideo module that BaseModulePao supplies for
 * AppModuleName.RewardedVideo.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugins.interfaces.IRewardedVideo

/**
 * @desc：国际激励视频转发器
 */
object RewardedVideoPao : BaseModulePao<IRewardedVideo>() {

    @JvmStatic
    fun initRewardedVideoAd(list: List<AdConfigItemBean>?) {
        module.initRewardedVideoAd(list)
    }

    override fun getModuleName(): String {
        return AppModuleName.RewardedVideo
    }

    /**
     * The object built here does nothing when initRewardedVideoAd is called.
     */
    override fun createDefaultModule(): IRewardedVideo {
        return object : IRewardedVideo {
            override fun initRewardedVideoAd(list: List<AdConfigItemBean>?) {}
        }
    }
}
