/*
 * Fetches the VIP goods list. vipGoodsList calls the Retrofit Api on host plus a path, with a
 * dynamic-header, and maps the response to the bare list. Instances come only from
 * Build.getService, since the constructor is private.
 */
package com.ralbetec.jalnoren.account.jalnoren.repository.request

import com.ralbetec.android.account.base.mvp.BaseModel
import com.ralbetec.jalnoren.account.base.bean.InAppOrderBean
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.BaseResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

/**
 * 会员商品 (应用内订单) 列表
 */
class PurchasingService private constructor() : BaseModel() {
    private val api = BBNetwork.getInstance().create(Api::class.java)

    /**
     * Each read of the property builds a new request Observable. A status other than "1" becomes
     * an IllegalStateException carrying the server's info, and a null data field gives an empty
     * list.
     */
    val vipGoodsList: Observable<List<InAppOrderBean>>
        get() = api.getVipGoodsList(host + "VipApi/GetVipGoodsList").map { response ->
            if (response.status != "1") {
                throw IllegalStateException(response.info)
            }
            response.data ?: emptyList()
        }

    interface Api {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        fun getVipGoodsList(@Url url: String): Observable<BaseResponse<List<InAppOrderBean>>>
    }

    object Build {
        @JvmStatic
        fun getService(): PurchasingService {
            return PurchasingService()
        }
    }
}
