/*
 * Handles the recommended story response on the main thread. After the base class call and an
 * analytics event, a successful body that carries data is cached, and its audio files and app
 * images are queued for download. Any exception during that work is caught and printed, and a
 * failed request only logs its message.
 */
package com.jalnoren.plugin.rest.audio

import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.rest.bean.RecommendStoryBean
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.BBLogUtil
import com.google.gson.Gson
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import retrofit2.Response

class RecommendStoryResponseObserver : BBResponseObserver<BaseRespBean<RecommendStoryBean>>() {

    override fun onSuccess(response: Response<BaseRespBean<RecommendStoryBean>>) {
        super.onSuccess(response)
        UmengAnalytics.get().sendEvent("0d3b5b8528b7413f9ddf316e5c03db85")
        try {
            if (response.body() != null && response.body()!!.isSuccess && response.body()!!.data != null) {
                val data = response.body()!!.data
                BBLogUtil.e(RecommendStoryManager.TAG, "getRecommendStoryData onResponse ${Gson().toJson(data)}")
                // Caching must run first because it may reset the stored audio index to 0, and
                // downloadAudios reads that index to choose its starting item.
                RecommendStoryManager.cacheRecommendStory(data)
                RecommendStoryManager.downloadAudios(data.storyAudioList)
                RecommendStoryManager.downloadAppImages(data.storyAppList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFail(response: Response<BaseRespBean<RecommendStoryBean>>?, e: Throwable) {
        super.onFail(response, e)
        BBLogUtil.e(RecommendStoryManager.TAG, "getRecommendStoryData onFailure " + e.message)
    }

}
