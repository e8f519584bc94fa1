/*
 * Keeps the member FAQ list in SpUtil preferences as JSON and refreshes it from
 * BrandConfigApi.fetchQuestions. getQuestions reads only the cache. fetch requests the server list
 * and, on success, overwrites the cache before handing the list on, so a later getQuestions
 * returns the new data. A failed fetch leaves the earlier cache untouched.
 */
package com.jalnoren.plugin.membercenter.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalnoren.plugin.membercenter.api.BrandConfigApi
import com.jalnoren.plugin.membercenter.bean.VipQuestionBean
import com.jalnoren.utils.SpUtil
import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.ralbetec.jalnoren.bbnetwork.BBListResponse
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * 会员常见问题: 本地缓存 + 服务端拉取
 */
object VipQuestionRepository {
    private const val KEY_QUESTIONS = "member_vip_questions"
    private val gson = Gson()

    /**
     * 缓存的问题列表, 没有缓存时为空
     */
    fun getQuestions(): List<VipQuestionBean> {
        val json = SpUtil.getString(KEY_QUESTIONS, "")
        if (json.isNullOrEmpty()) return emptyList()
        return try {
            // The anonymous TypeToken keeps the List element type for Gson. A null parse result,
            // such as for stored text null, gives an empty list, and so does any parse exception.
            gson.fromJson(json, object : TypeToken<List<VipQuestionBean>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            LogUtil.e("VipQuestionRepository", "cache: $e")
            emptyList()
        }
    }

    /**
     * 拉取问题列表, 成功时写入缓存
     */
    fun fetch(funSuccess: (List<VipQuestionBean>) -> Unit, funFail: () -> Unit) {
        // The request runs on the IO scheduler, and both callbacks run on the main thread.
        BrandConfigApi.get().fetchQuestions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BBResponseObserver<BBListResponse<VipQuestionBean>>() {
                override fun onSuccess(response: BBListResponse<VipQuestionBean>) {
                    val list = response.data
                    // Unlike BrandsSubscriber, a null list counts as failure here, so a reply
                    // without data never overwrites the cache.
                    if (response.isSuccess && list != null) {
                        SpUtil.putString(KEY_QUESTIONS, gson.toJson(list))
                        funSuccess.invoke(list)
                    } else {
                        funFail.invoke()
                    }
                }

                override fun onFail(response: Response<BBListResponse<VipQuestionBean>>?, e: Throwable?) {
                    funFail.invoke()
                }
            })
    }
}
