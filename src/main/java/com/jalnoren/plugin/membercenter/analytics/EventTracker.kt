/*
 * Records each member-center event through AnalysisManager under one fixed category, passing page
 * and action through unchanged.
 */
package com.jalnoren.plugin.membercenter.analytics

import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * 会员中心打点: 页面 + 动作
 */
object EventTracker {

    @JvmStatic
    fun track(page: String, action: String) {
        AnalysisManager.recordEvent("会员中心", page, action)
    }
}
