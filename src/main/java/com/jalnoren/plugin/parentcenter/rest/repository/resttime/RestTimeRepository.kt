/*
 * Declares the Retrofit GET for the default use and rest times and hands out a single lazily
 * created service.
 */
package com.jalnoren.plugin.parentcenter.rest.repository.resttime

import com.jalnoren.bean.BaseRespBean
import com.ralbetec.jalnoren.bbnetwork.NetworkManager
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET

/**
 * 默认休息时间接口
 */
object RestTimeRepository {

    interface RestTimeService {
        @GET("parentcenter/rest/default_time")
        fun fetchRestTime(): Observable<Response<BaseRespBean<RestTimeBean>>>
    }

    class RestTimeBean {
        var useTime: String = ""
        var restTime: String = ""
    }

    /**
     * Created through NetworkManager on the first call to service() and reused after that; Kotlin
     * lazy is synchronized by default.
     */
    private val service: RestTimeService by lazy { NetworkManager.create(RestTimeService::class.java) }

    fun service(): RestTimeService = service
}
