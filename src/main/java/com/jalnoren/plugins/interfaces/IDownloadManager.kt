/*
 * Declares one download call with a target path, a Wi-Fi-only flag and a result listener.
 */
package com.jalnoren.plugins.interfaces

import com.jalnoren.listeners.DownloadListener

/**
 * @desc：下载组件接口
 */
interface IDownloadManager {
    fun startSimpleDownload(url: String?, path: String?, isWifiOnly: Boolean, listener: DownloadListener?)
}
