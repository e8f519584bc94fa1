/*
 * Sends download-manager analytics under one event name; the second argument names the kind (item,
 * page, click, dialog) and the third gives the detail.
 */
package com.jalnoren.plugin.parentcenter.dialogutil

import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * 下载管理页打点
 */
object ClickTracker {
    private const val EVENT = "parent_center_download_manager"

    fun track(name: String) {
        AnalysisManager.recordEvent(EVENT, "item", name)
    }

    fun trackPageShow() {
        AnalysisManager.recordEvent(EVENT, "page", "show")
    }

    fun trackClick(name: String) {
        AnalysisManager.recordEvent(EVENT, "click", name)
    }

    fun trackDialogShow() {
        AnalysisManager.recordEvent(EVENT, "dialog", "show")
    }

    /**
     * Uses the same dialog key as trackDialogShow, so only the value tells a click from a show.
     */
    fun trackDialogClick(name: String) {
        AnalysisManager.recordEvent(EVENT, "dialog", name)
    }
}
