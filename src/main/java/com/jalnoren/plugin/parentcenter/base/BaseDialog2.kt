/*
 * Dialog with an empty, overridable beforeDismiss hook; a theme of 0 means the default dialog
 * theme.
 */
package com.jalnoren.plugin.parentcenter.base

import android.app.Dialog
import android.content.Context

/**
 * 关闭前有回调的弹窗
 */
open class BaseDialog2(context: Context, themeResId: Int = 0) : Dialog(context, themeResId) {
    open fun beforeDismiss() {
    }
}
