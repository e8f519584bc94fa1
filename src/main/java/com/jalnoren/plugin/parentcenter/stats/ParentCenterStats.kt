/*
 * Wraps AnalysisManager.recordEvent with fixed event names for page views, clicks, dialogs,
 * deletions and third-party account actions; the other arguments carry the page or tag and an
 * action label.
 */
package com.jalnoren.plugin.parentcenter.stats

import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * 家长中心打点
 */
object ParentCenterStats {
    private const val EVENT_PAGE = "parent_center_page"
    private const val EVENT_CLICK = "parent_center_click"
    private const val EVENT_DIALOG = "parent_center_dialog"
    private const val EVENT_DELETE = "parent_center_delete"
    private const val EVENT_THIRD_ACCOUNT = "parent_center_third_account"

    fun onPageResume() {
        // Always records the account management page name, whichever page calls it.
        AnalysisManager.recordEvent(EVENT_PAGE, "账号管理")
    }

    fun recordPageShow(page: String) {
        AnalysisManager.recordEvent(EVENT_PAGE, page)
    }

    fun recordClick(name: String) {
        AnalysisManager.recordEvent(EVENT_CLICK, name)
    }

    fun recordDialogShow(page: String) {
        // The exposure label tells a show apart from recordDialogClick, which sends the same event
        // and page with a button name instead.
        AnalysisManager.recordEvent(EVENT_DIALOG, page, "曝光")
    }

    fun recordDialogClick(page: String, button: String) {
        AnalysisManager.recordEvent(EVENT_DIALOG, page, button)
    }

    fun recordDeleteCount(page: String, count: String) {
        AnalysisManager.recordEvent(EVENT_DELETE, page, count)
    }

    fun reportAccountShow(tag: String) {
        AnalysisManager.recordEvent(EVENT_THIRD_ACCOUNT, tag, "曝光")
    }

    fun reportBind(tag: String, success: Boolean) {
        // success picks the bind success or failure label; reportUnbind does the same for
        // unbinding.
        AnalysisManager.recordEvent(EVENT_THIRD_ACCOUNT, tag, if (success) "绑定成功" else "绑定失败")
    }

    fun reportUnbind(tag: String, success: Boolean) {
        AnalysisManager.recordEvent(EVENT_THIRD_ACCOUNT, tag, if (success) "解绑成功" else "解绑失败")
    }
}
