/*
 * Retrofit interface for the parent-center contact list, the mailbox open-status request and
 * feedback submission. Each reply is a BaseRespBean inside an RxJava Observable of the raw
 * Response.
 */
package com.jalnoren.plugin.parentcenter.api

import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.parentcenter.bean.ContactBean
import com.jalnoren.plugin.parentcenter.bean.MailBean
import com.ralbetec.jalnoren.bbnetwork.NetworkManager
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 家长中心接口: 联系方式, 家长信箱
 */
interface ContactApi {

    @GET("parentcenter/contact/list")
    fun getContactList(): Observable<Response<BaseRespBean<List<ContactBean>>>>

    /**
     * The body is sent as the given RequestBody, so the caller builds its content and media type.
     */
    @POST("parentcenter/mail/open_status")
    fun postMailOpenStatus(@Body body: RequestBody): Observable<Response<BaseRespBean<List<MailBean>>>>

    @FormUrlEncoded
    @POST("parentcenter/feedback/add")
    fun postFeedback(@Field("type") type: String, @Field("content") content: String): Observable<Response<BaseRespBean<Any>>>

    companion object {
        // Kotlin lazy creates the service once, on first access, with synchronized initialization
        // by default; get returns that same instance.
        val instance: ContactApi by lazy { NetworkManager.create(ContactApi::class.java) }

        @JvmStatic
        fun get(): ContactApi = instance
    }
}
