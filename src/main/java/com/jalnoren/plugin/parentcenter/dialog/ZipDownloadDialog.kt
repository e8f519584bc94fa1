/*
 * Asks the user to start the download; on ok it fetches the archive on a worker thread, unpacks it
 * into FileUtils.getDownloadPath() and posts the outcome back to the main thread. finish is the
 * single exit: it dismisses the dialog and calls success or fail on DownloadCallback once, for
 * whichever comes first of cancel, a missing address or the download result.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseDialog2
import com.jalnoren.plugin.parentcenter.bean.VideoZipBean
import com.jalnoren.plugin.parentcenter.listener.DownloadCallback
import com.jalnoren.plugin.parentcenter.util.FileUtils
import com.jalnoren.plugin.parentcenter.util.GsonHelper
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.PCKeyChainUtils
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.ZipUtil
import com.jalnoren.utils.downloadutils.ApiManager
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * 习惯提醒视频下载: 下载 zip_address 中保存的 zip 并解压到下载目录; 完成 success, 失败或取消 fail
 */
class ZipDownloadDialog(context: Context, private val callback: DownloadCallback?) :
    BaseDialog2(context, R.style.PcDialog) {

    /**
     * Guards finish, so a result posted after the user cancelled is ignored.
     */
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pc_zip_download)
        setCanceledOnTouchOutside(false)
        val okView = findViewById<TextView>(R.id.tv_zip_ok)!!
        okView.setOnClickListener {
            // Disabled so that repeated taps cannot start parallel downloads.
            okView.isEnabled = false
            findViewById<TextView>(R.id.tv_zip_msg)!!.text = "正在下载..."
            download()
        }
        findViewById<View>(R.id.tv_zip_cancel)!!.setOnClickListener { finish(false) }
        setOnCancelListener { finish(false) }
    }

    private fun download() {
        val address = PCKeyChainUtils.getValues("zip_address")
        // A missing stored address, or JSON without zipUrl, ends at once in fail without a toast.
        val bean = if (TextUtils.isEmpty(address)) null else GsonHelper.fromJson(address, VideoZipBean::class.java)
        val zipUrl = bean?.zipUrl
        if (zipUrl.isNullOrEmpty()) {
            finish(false)
            return
        }
        // A value starting with http is used as it is; any other value, e.g. a relative path, is
        // resolved by ApiManager.getCommonUrl.
        val url = if (zipUrl.startsWith("http")) zipUrl else ApiManager.getCommonUrl(zipUrl)
        // Result handling must run on the main thread because it shows a toast and dismisses the
        // dialog.
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val ok = try {
                val zip = File(FileUtils.getDownloadPath(), "habit_video.zip")
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    // A non-success code or a missing body becomes an exception, so it lands in
                    // the same catch as network errors and yields false.
                    if (!response.isSuccessful || body == null) throw IllegalStateException("code " + response.code())
                    zip.writeBytes(body.bytes())
                }
                // The archive is extracted into the same download directory, and the zip file is
                // then deleted.
                ZipUtil.unzip(zip.absolutePath, FileUtils.getDownloadPath())
                zip.delete()
                true
            } catch (e: Exception) {
                BBLogUtil.e("ZipDownloadDialog", "download fail $url $e")
                false
            }
            handler.post {
                if (!ok) ToastUtil.showToastShort("视频下载失败")
                finish(ok)
            }
        }.start()
    }

    private fun finish(success: Boolean) {
        if (finished) return
        finished = true
        dismiss()
        if (success) callback?.success() else callback?.fail()
    }
}
