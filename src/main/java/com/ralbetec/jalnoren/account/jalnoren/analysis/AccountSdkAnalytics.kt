/*
 * Records account SDK events under one fixed event name, with each function sending a single
 * label.
 */
package com.ralbetec.jalnoren.account.jalnoren.analysis

import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * 帐号 SDK 打点
 */
object AccountSdkAnalytics {
    private const val ACCOUNT_EVENT = "account_sdk"

    /**
     * 已登录, 不再同步互通帐号
     */
    fun disableSynAccount() {
        AnalysisManager.recordEvent(ACCOUNT_EVENT, "disableSynAccount")
    }
}
