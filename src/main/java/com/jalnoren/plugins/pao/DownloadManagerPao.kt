/*
 * Forwards single-file downloads to the DownloadManager module and builds save paths locally. The
 * fallback reports failure to the listener at once.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.bean.BaseDownloadInfo
import com.jalnoren.listeners.DownloadListener
import com.jalnoren.plugins.interfaces.IDownloadManager
import java.io.File

/**
 * @desc：下载转发器
 */
object DownloadManagerPao : BaseModulePao<IDownloadManager>() {

    /**
     * 下载单个文件到 path
     */
    @JvmStatic
    fun startSimpleDownload(url: String?, path: String?, isWifiOnly: Boolean, listener: DownloadListener?) {
        module.startSimpleDownload(url, path, isWifiOnly, listener)
    }

    /**
     * 下载文件的保存路径: dir 下以 md5 命名, 后缀为 suffix
     */
    @JvmStatic
    fun getFilePath(url: String?, suffix: String?, md5: String?, dir: String?): String {
        // A null suffix adds nothing. A null md5 becomes the text "null", because Kotlin
        // concatenates a nullable string that way.
        val name = md5 + (suffix ?: "")
        if (dir.isNullOrEmpty()) {
            return name
        }
        // Adds a separator only when dir lacks one. md5 "a1", suffix ".mp4" and dir "/data/v" give
        // "/data/v/a1.mp4", and "/data/v/" gives the same path. An empty or null dir gives just
        // "a1.mp4".
        return if (dir.endsWith(File.separator)) dir + name else dir + File.separator + name
    }

    override fun getModuleName(): String {
        return AppModuleName.DownloadManager
    }

    override fun createDefaultModule(): IDownloadManager {
        // Without the download module every download fails at once.
        return object : IDownloadManager {
            override fun startSimpleDownload(
                url: String?, path: String?, isWifiOnly: Boolean, listener: DownloadListener?
            ) {
                listener?.onFailed(BaseDownloadInfo(url, path), -1, "DownloadManager 插件不存在")
            }
        }
    }
}
