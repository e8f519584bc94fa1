/*
 * Retrofit interface for three POST endpoints that return member-center lists wrapped in
 * BBListResponse. Each call yields an RxJava Observable of the raw Response, so callers choose
 * threads and check the body.
 */
package com.jalnoren.plugin.membercenter.api

import com.jalnoren.plugin.membercenter.bean.BrandConfigBean
import com.jalnoren.plugin.membercenter.bean.EntitlementImgBean
import com.jalnoren.plugin.membercenter.bean.VipQuestionBean
import com.ralbetec.jalnoren.bbnetwork.BBListResponse
import com.ralbetec.jalnoren.network.BBNetwork
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.POST

/**
 * 会员中心配置接口: 品牌卡片、权益图片、常见问题
 */
interface BrandConfigApi {

    @POST("VipApi/GetBrandConfig")
    fun fetchBrands(): Observable<Response<BBListResponse<BrandConfigBean>>>

    @POST("VipApi/GetEntitlementImgs")
    fun getEntitlementImgs(): Observable<Response<BBListResponse<EntitlementImgBean>>>

    @POST("VipApi/GetVipQuestions")
    fun fetchQuestions(): Observable<Response<BBListResponse<VipQuestionBean>>>

    companion object {
        // Each call to get asks BBNetwork to create the service again; no instance is kept here.
        @JvmStatic
        fun get(): BrandConfigApi = BBNetwork.getInstance().create(BrandConfigApi::class.java)
    }
}
