/*
 * Records ad-stage analytics events through AiolosAnalytics, with one event ID for each stage:
 * request, show, click, result, failure detail and ad type. Each method labels its event with
 * "typeSource_name" or "typeSource_unitId", so a null argument appears as the text "null" in the
 * label. Success and failure share the result event and differ only by the 成功 or 失败 value.
 */
package com.jalnoren.plugin.bannermanager.analytics

import com.jalnoren.analytics.AiolosAnalytics

object AdEventTracker {

    private const val eventIdShow = "51a4b0b9-e21a-404b-91f8-de880fd2e663"
    
    private const val eventIdClick = "2c8ef223-e018-4be3-b40f-36d61832f6f5"
    
    private const val eventIdResult = "31e4d726-5116-4e10-9745-540bc69999ca"
    
    private const val eventIdRequest = "85892135-a2b6-48da-a01b-af59cf313ef4"

    // 失败Id
    private const val eventIdFailureDetail = "KFBF88C24_F0F6_0309_A6AC_609D53E0C0D0"

    // 广告类型
    private const val eventIdAdType = "S8C9CE113_4403_4E67_9585_6DA4AB0C3B2B"

    fun trackShow(typeSource: String?, name: String?){
        AiolosAnalytics.get().recordEvent(eventIdShow, typeSource, "${typeSource}_${name}")
    }

    fun trackClick(typeSource: String?, name: String?){
        AiolosAnalytics.get().recordEvent(eventIdClick, typeSource, "${typeSource}_${name}")
    }

    fun trackSuccess(typeSource: String?, name: String?){
        AiolosAnalytics.get().recordEvent(eventIdResult, "成功", "${typeSource}_${name}")
    }

    fun trackRequest(typeSource: String?, name: String?){
        AiolosAnalytics.get().recordEvent(eventIdRequest, typeSource, "${typeSource}_${name}")
    }

    // 区分原生广告和Banner广告
    fun trackAdTypeShown(typeSource: String?, name: String?, category: String?){
        // A category of "5" is logged as 原生广告. Any other value, including null, is logged as
        // Banner广告.
        if("5" == category){
            AiolosAnalytics.get().recordEvent(eventIdAdType, "原生广告", "${typeSource}_${name}")
        }else{
            AiolosAnalytics.get().recordEvent(eventIdAdType, "Banner广告", "${typeSource}_${name}")
        }
    }

    // 记录失败结果及失败原因
    fun trackFailure(typeSource: String?, unitId: String, error: String?){
        AiolosAnalytics.get().recordEvent(eventIdResult, "失败","${typeSource}_${unitId}")
        // This second event is keyed by the same source_unitId label and carries the error text,
        // so a null error is recorded as "null".
        AiolosAnalytics.get().recordEvent(eventIdFailureDetail,"${typeSource}_${unitId}", "$error")
    }
}
