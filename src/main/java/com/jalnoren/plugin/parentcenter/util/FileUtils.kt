/*
 * Resolves the app-private download directory and creates it when it is missing.
 */
package com.jalnoren.plugin.parentcenter.util

import com.jalnoren.app.App
import java.io.File

object FileUtils {
    /**
     * 家长中心下载目录, 以分隔符结尾
     */
    fun getDownloadPath(): String {
        val dir = File(App.get().filesDir, "parentcenter/download")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The trailing separator lets callers append a file name directly.
        return dir.absolutePath + File.separator
    }
}
