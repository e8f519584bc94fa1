/*
 * Lazily created singleton that wraps one Retrofit service for the in-app SKU list. The service is
 * built once from the NetworkManager named PayView, with the RxJava 1 call adapter and the Gson
 * converter; loadSkuDetails returns its Observable unchanged.
 */
package com.jalnoren.plugin.payview.api.manage

import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.payview.bean.SkuDetailBean
import com.ralbetec.jalnoren.bbnetwork.NetworkManager
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.POST
import rx.Observable

/**
 * 内购商品接口
 */
class PayViewManage private constructor() {

    private interface PayViewService {
        @POST("InAppApi/GetSkuDetails")
        fun loadSkuDetails(): Observable<BaseRespBean<List<SkuDetailBean>>>
    }

    private val service: PayViewService = NetworkManager.getInstance("PayView")
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .useDefaultConfig()
        .create(PayViewService::class.java)

    /**
     * 内购商品列表
     */
    fun loadSkuDetails(): Observable<BaseRespBean<List<SkuDetailBean>>> = service.loadSkuDetails()

    companion object {
        // Kotlin's lazy is synchronised by default, so concurrent first calls to get() still
        // create only one instance.
        private val INSTANCE by lazy { PayViewManage() }

        @JvmStatic
        fun get(): PayViewManage = INSTANCE
    }
}
