/*
 * Reports the ids of locally stored mails to the server and hands the reply to
 * MailResponseObserver, which merges any returned mails into the store. Ids are split by whether
 * openType is "4", and each group is capped at five, taken in store order. The request runs on an
 * IO thread and the reply is observed on the main thread.
 */
package com.jalnoren.plugin.parentcenter.dialogutil

import com.jalnoren.plugin.parentcenter.bean.MailBean
import com.jalnoren.plugin.parentcenter.api.ContactApi
import com.jalnoren.plugin.parentcenter.cache.MailStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

object MailStatusReporter {

    /**
     * 上传本地邮件 id,并请求新的邮件
     */
    fun uploadMailOpenStatus() {
        val activityIds = JSONArray()
        val noActivityIds = JSONArray()
        var bean: MailBean
        for (i in MailStore.instance.getMails()) {
            bean = i
            try {
                if ("4" == bean.openType) {
                    if (activityIds.length() < 5) {
                        // An id that does not parse as an integer throws, is caught and is simply
                        // left out of the list.
                        activityIds.put(bean.id.toInt())
                    }
                } else {
                    if (noActivityIds.length() < 5) {
                        noActivityIds.put(bean.id.toInt())
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val jsonObject = JSONObject()
        jsonObject.put("activity_id", activityIds)
        jsonObject.put("no_activity_id", noActivityIds)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        ContactApi.instance.postMailOpenStatus(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(MailResponseObserver())
    }

}
