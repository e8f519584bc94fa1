/*
 * Download callbacks from start through progress and pause to completion or failure; failure adds
 * a numeric reason and an optional message.
 */
package com.jalnoren.listeners

import com.jalnoren.bean.BaseDownloadInfo

/**
 * 下载回调
 */
interface DownloadListener {
    fun onStart(downloadInfo: BaseDownloadInfo?)

    fun onDownloading(downloadInfo: BaseDownloadInfo?)

    fun onPause(downloadInfo: BaseDownloadInfo?)

    fun onCompleted(downloadInfo: BaseDownloadInfo?)

    fun onFailed(downloadInfo: BaseDownloadInfo?, reason: Int, errorMsg: String?)
}
