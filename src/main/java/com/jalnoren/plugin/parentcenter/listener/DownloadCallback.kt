/*
 * ZipDownloadDialog calls at most one of these when it closes.
 */
package com.jalnoren.plugin.parentcenter.listener

interface DownloadCallback {
    fun success()

    fun fail()
}
