/*
 * Callback with two outcomes; ParentCheckDialog calls at most one of them per dialog.
 */
package com.jalnoren.plugin.parentcenter.listener

interface ConfirmListener {
    fun confirm()

    fun cancel()
}
