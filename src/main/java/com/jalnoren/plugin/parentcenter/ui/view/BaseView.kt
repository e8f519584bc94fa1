/*
 * View contract with a loading state and a failure message.
 */
package com.jalnoren.plugin.parentcenter.ui.view

interface BaseView {
    fun showLoding()

    fun showResultFail(msg: String)
}
