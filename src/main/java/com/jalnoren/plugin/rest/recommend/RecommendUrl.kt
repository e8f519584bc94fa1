/*
 * Builds the recommendation endpoint URL by passing its path suffix to ApiManager.getCommonUrl.
 */
package com.jalnoren.plugin.rest.recommend

import com.jalnoren.utils.downloadutils.ApiManager

/**
 * Description：推荐模块URL预拼接
 */
object RecommendUrl {

    //推荐接口地址
    fun getRecommendUrl(): String {
        val suffix = "/v4/rest_recommend"
        return ApiManager.getCommonUrl(suffix)
    }
}
