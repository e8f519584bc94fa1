/*
 * Records own-ad events through AiolosAnalytics. Each helper turns a null appKey or adID into an
 * empty string before recording.
 */
package com.jalnoren.utils

import com.jalnoren.bean.ADMediaBean
import com.jalnoren.analytics.AiolosAnalytics

/**
 * 自家广告的统计事件
 */
class AiolosUtil {
    companion object {

        /**
         * 自家推荐的顺序事件: 应用包名与广告 id
         */
        fun sendSelfSequenceEvent(eventId: String, bean: ADMediaBean) {
            AiolosAnalytics.get().recordEvent(eventId, bean.appKey ?: "", bean.adID ?: "")
        }

        /**
         * The click and exposure helpers differ only in the fixed second value, "click" or
         * "exposure".
         */
        fun sendADActiveClickEvent(eventId: String, bean: ADMediaBean) {
            AiolosAnalytics.get().recordEvent(eventId, "click", bean.adID ?: "")
        }

        fun sendADActiveExposureEvent(eventId: String, bean: ADMediaBean) {
            AiolosAnalytics.get().recordEvent(eventId, "exposure", bean.adID ?: "")
        }
    }
}
