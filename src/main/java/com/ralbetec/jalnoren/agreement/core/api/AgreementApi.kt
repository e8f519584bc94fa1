package com.ralbetec.jalnoren.agreement.core.api

import com.ralbetec.jalnoren.agreement.core.bean.AgreementDataBean
import com.ralbetec.jalnoren.network.BaseResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 协议接口
 */
interface AgreementApi {

    /**
     * 当前各协议 (页面名, 内容, 版本)
     */
    @POST
    fun getAgreementList(@Url url: String, @Body body: RequestBody): Observable<BaseResponse<List<AgreementDataBean>>>
}
