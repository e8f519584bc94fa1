/*
 * Retrofit declarations for the rest page. Both are GETs to a full URL given by the caller,
 * returning RxJava 2 Observables of the raw Response. getService builds the service on its first
 * call and reuses it afterwards.
 */
package com.jalnoren.plugin.rest.api

import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.rest.bean.RecommendStoryBean
import com.jalnoren.plugin.rest.bean.RestBean
import com.ralbetec.jalnoren.bbnetwork.NetworkManager
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * 休息页接口
 */
interface RestService {

    /** 定制休息页数据 */
    @GET
    fun getRestData(@Url url: String): Observable<Response<BaseRespBean<List<RestBean>>>>

    /** 休息页推荐的故事与应用 */
    @GET
    fun requestStory(@Url url: String): Observable<Response<BaseRespBean<RecommendStoryBean>>>

    companion object {
        // Null until the first getService call.
        private var service: RestService? = null

        @JvmStatic
        fun getService(): RestService {
            if (service == null) {
                service = NetworkManager.create(RestService::class.java)
            }
            return service!!
        }
    }
}
