/*
 * Retrofit declaration for the member equity list: a POST with no body, returned as an RxJava 2
 * Observable wrapping the raw Response. service() asks BBNetwork for a proxy on each call; nothing
 * is cached here.
 */
package com.jalnoren.plugin.payview.api

import com.jalnoren.plugin.payview.bean.UserEquityBean
import com.ralbetec.jalnoren.bbnetwork.BBListResponse
import com.ralbetec.jalnoren.network.BBNetwork
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.POST

/**
 * 会员权益接口
 */
interface MemberEquityApi {

    @POST("VipApi/GetUserEquity")
    fun userEquity(): Observable<Response<BBListResponse<UserEquityBean>>>

    companion object {
        @JvmStatic
        fun service(): MemberEquityApi = BBNetwork.getInstance().create(MemberEquityApi::class.java)
    }
}
