/*
 * Resolves local paths for four downloaded videos (brush, eat, siesta, sitting) from a
 * VideoZipBean that is kept as JSON through PCKeyChainUtils, and decides how to offer their
 * download. The init block restores the bean when the object is first used, and setVideoZip
 * updates both memory and storage. Each path getter returns an empty string when the bean, its
 * field or the file on disk is missing. isZipMissing combines the four getters, and
 * shouldDownloadZip also requires a login and at least one of two enabled switches.
 * showDownloadDialog checks the network, then queues either a parent check that leads to the
 * download dialog, or the download dialog directly.
 */
package com.jalnoren.plugin.parentcenter.manager

import android.content.Context
import android.text.TextUtils
import com.jalnoren.plugin.account.manager.LoginManager
import com.jalnoren.plugin.parentcenter.bean.VideoZipBean
import com.jalnoren.plugin.parentcenter.listener.ConfirmListener
import com.jalnoren.plugin.parentcenter.listener.DownloadCallback
import com.jalnoren.plugin.parentcenter.dialog.ParentCheckDialog
import com.jalnoren.plugin.parentcenter.dialog.ZipDownloadDialog
import com.jalnoren.plugin.parentcenter.dialogutil.DialogQueue
import com.jalnoren.plugin.parentcenter.util.ClickGuard
import com.jalnoren.plugin.parentcenter.util.FileUtils
import com.jalnoren.plugin.parentcenter.util.GsonHelper
import com.jalnoren.utils.PCKeyChainUtils
import com.jalnoren.utils.ToastUtil
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.baseservice.rest.RestTimeHelper
import java.io.File

object VideoZipManager {

    /**
     * Null until it is restored or set; the getters treat null as every file missing.
     */
    private var videoZip: VideoZipBean? = null

    /**
     * Runs once, on the object's first access; an empty stored value leaves videoZip null.
     */
    init {
        val address = PCKeyChainUtils.getValues("zip_address")
        if (!TextUtils.isEmpty(address)) {
            val type = object : TypeToken<VideoZipBean>() {}.type
            videoZip = GsonHelper.fromJson<VideoZipBean?>(address, type)
        }
    }

    /**
     * 设置视频zip
     */
    fun setVideoZip(videoZip: VideoZipBean) {
        // Memory is updated before storage, so the getters see the new bean at once.
        this.videoZip = videoZip
        PCKeyChainUtils.setKeyData("zip_address", GsonHelper.toJson(videoZip))
    }


    /**
     * 刷牙
     */
    fun getBrushPath(): String {
        return if (null == videoZip || TextUtils.isEmpty(videoZip!!.brushUrl)) {
            ""
        } else {
            // The field is appended to the download path as it is, with no separator inserted.
            val path = FileUtils.getDownloadPath() + videoZip!!.brushUrl
            val file = File(path)
            // A configured name whose file is absent still returns an empty string, which counts
            // as missing.
            if (file.exists()) {
                file.absolutePath
            } else {
                ""
            }
        }
    }

    /**
     * 吃饭
     */
    fun getEatPath(): String {
        return if (null == videoZip || TextUtils.isEmpty(videoZip!!.eatUrl)) {
            ""
        } else {
            val path = FileUtils.getDownloadPath() + videoZip!!.eatUrl
            val file = File(path)
            if (file.exists()) {
                file.absolutePath
            } else {
                ""
            }
        }
    }

    /**
     * 午睡
     */
    fun getSiestaPath(): String {
        return if (null == videoZip || TextUtils.isEmpty(videoZip!!.siestaUrl)) {
            ""
        } else {
            val path = FileUtils.getDownloadPath() + videoZip!!.siestaUrl
            val file = File(path)
            if (file.exists()) {
                file.absolutePath
            } else {
                ""
            }
        }
    }

    /**
     * 久坐
     */
    fun getSittingPath(): String {
        return if (null == videoZip || TextUtils.isEmpty(videoZip!!.sittingUrl)) {
            ""
        } else {
            val path = FileUtils.getDownloadPath() + videoZip!!.sittingUrl
            val file = File(path)
            if (file.exists()) {
                file.absolutePath
            } else {
                ""
            }
        }
    }

    /**
     * 是否有zip 文件丢失
     */
    fun isZipMissing(): Boolean {
        // The check stops at the first empty path, so the remaining files are not checked.
        return TextUtils.isEmpty(getBrushPath()) ||
                TextUtils.isEmpty(getEatPath()) ||
                TextUtils.isEmpty(getSiestaPath()) ||
                TextUtils.isEmpty(getSittingPath())
    }

    /**
     * 是否需要下载zip
     */
    fun shouldDownloadZip(): Boolean {
        // 若未登录，则返回false
        if (!LoginManager.isLogin()) {
            return false
        }

        // 若拜拜闹钟和会动的坐姿开关均关闭,则返回false
        if (!isBabyAlarmEnabled() && !isSittingTipEnabled()) {
            return false
        }

        // 若zip文件存在丢失情况，则返回true；否则返回false
        return isZipMissing()

    }

    /**
     * 会动的坐姿提醒开关
     */
    fun isSittingTipEnabled(): Boolean {
        return RestTimeHelper.getSittingTipSwitch()
    }

    /**
     * 摆班闹钟开关
     */
    fun isBabyAlarmEnabled(): Boolean {
        return RestTimeHelper.getBabyAlarmSwitch()
    }

    /**
     * 是否已登录
     */
    fun isLoggedIn(): Boolean {
        return LoginManager.isLogin()
    }

    /**
     * 展示下载弹框
     */
    fun showDownloadDialog(context: Context, downloadCallback: DownloadCallback?) {
        // Without a network the user sees a toast and the callback is never invoked.
        if (!ClickGuard.isNetworkAvailable(context)) {
            ToastUtil.showToastShort("当前网络不可用")
            return
        }
        // When isFastClick is true, the parent check dialog is queued first and the download
        // dialog follows only after confirm.
        if (ClickGuard.isFastClick()) {
            //校验阶段
            val parentCheckDialog =
                ParentCheckDialog(context, ConfirmCallback(context, downloadCallback))
            DialogQueue.instance.enqueue(parentCheckDialog, null)
        } else {
            //下载阶段
            DialogQueue.instance.enqueue(ZipDownloadDialog(context, downloadCallback), null)
        }
    }

    /**
     * Connects the parent check to the download: confirm queues the download dialog with the same
     * callback.
     */
    class ConfirmCallback(
        private val context: Context,
        private val downloadCallback: DownloadCallback?
    ) :
        ConfirmListener {
        override fun confirm() {
            DialogQueue.instance.enqueue(ZipDownloadDialog(context, downloadCallback), null)
        }

        override fun cancel() {
            // Cancelling only reports failure to the optional callback; no dialog is queued.
            downloadCallback?.fail()
        }

    }
}
