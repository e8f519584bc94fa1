/*
 * A lazily created singleton wrapping one Retrofit interface built from BBNetwork. Its single call
 * posts the order-sync body to a URL made from the common base URL and a fixed path, and returns
 * an Observable of the raw Retrofit response.
 */
package com.jalnoren.plugin.account.api

import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.account.bean.InAppOrderBean
import com.jalnoren.utils.downloadutils.ApiManager
import com.ralbetec.jalnoren.network.BBNetwork
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 帐号插件的接口
 */
class AccountManage private constructor() {
    private val api = BBNetwork.getInstance().create(Api::class.java)

    /**
     * 同步应用内订单, 返回帐号全部已购商品
     */
    fun sysInAppOrder(body: RequestBody): Observable<Response<BaseRespBean<List<InAppOrderBean>>>> {
        // The base URL is read on each call and the path is appended by plain concatenation, so
        // the base must end with a separator.
        return api.sysInAppOrder(ApiManager.getCommonBaseUrl() + "VipApi/SysInAppOrder", body)
    }

    interface Api {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        fun sysInAppOrder(@Url url: String, @Body body: RequestBody): Observable<Response<BaseRespBean<List<InAppOrderBean>>>>
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so only one instance is created, on the first
         * get.
         */
        private val instance by lazy { AccountManage() }

        @JvmStatic
        fun get(): AccountManage {
            return instance
        }
    }
}
