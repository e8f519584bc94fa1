/*
 * Counts how often the ad configuration was requested in the current process and records each new
 * count as an analytics event. The first call sends "1".
 */
package com.jalnoren.ad

import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * 三方广告统计
 */
class ThirdADStatistics {
    companion object {
        private var configRequestTimes = 0

        /**
         * 记录本次进程内广告配置的请求次数
         */
        fun sendConfigRequestTimes() {
            configRequestTimes++
            AnalysisManager.recordEvent("三方广告配置请求", configRequestTimes.toString())
        }
    }
}
