/*
 * Fetches rest-page data at most once per process and caches its background image and audio on
 * local storage. initRestData skips international builds and repeat calls, then subscribes the
 * request on the io scheduler with RestDataObserver, which calls back into preloadImage and
 * downloadAudio. The image is loaded through ImageLoaderManager and written as a PNG to
 * getRestResourcePath. The audio goes into the same directory as that path, under the name and
 * extension parsed from its relative URL. The shared state is the requested flag and the mutable
 * fileName, which is read only when a loaded bitmap is saved.
 */
package com.jalnoren.plugin.rest.audio

import android.graphics.Bitmap
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.app.C
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.rest.api.RestService
import com.jalnoren.plugin.rest.bean.RestBean
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.UrlUtil
import com.jalnoren.utils.downloadutils.DownloadInfo
import com.jalnoren.utils.downloadutils.DownloadManager
import com.ralbetec.jalnoren.baseservice.utils.HandlerUtil
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.listener.BitmapLoaderListener
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import retrofit2.Response

/**
 * @desc 休息页背景图工具类
 */
object RestBackground {

    /**
     * Set before the request and never reset here, so at most one request is issued per process,
     * even when it fails.
     */
    private var requested = false
    /**
     * Read at save time, so a setFileName call made after the image load starts still decides
     * where the bitmap lands.
     */
    private var fileName = "customRestBg.png"

    /**
     * 设置背景图片名称
     */
    fun setFileName(fileName: String) {
        this.fileName = fileName
    }

    /**
     * 初始化休息页数据
     */
    fun initRestData() {
        // International builds return before the flag is set, so requested stays false for them.
        if (ApkUtil.isInternationalApp() || ApkUtil.isDomesticChannelInternationalApp()) {
            return
        }
        BBLogUtil.e("initRestData isRequest " + requested)
        if (requested) {
            return
        }
        // Set before subscribing, so a second call while the request is in flight returns early.
        requested = true
        RestService.getService()
                .getRestData(UrlUtil.getRestUrl())
                .subscribeOn(Schedulers.io())
                .subscribe(RestDataObserver())
    }

    /**
     * 预加载图片
     */
    fun preloadImage(img: String) {
        // Null or empty names are dropped before anything is posted.
        if (TextUtils.isEmpty(img)) {
            return
        }
        HandlerUtil.post { downloadImage(img) }
    }

    /**
     * 获取文件的名字（不带后缀）
     */
    fun getNameWithoutExtension(audio: String): String {
        try {
            // Example: "res/rest/rain.mp3" keeps the last segment "rain.mp3" and returns "rain";
            // "a.b.mp3" returns "a".
            val strings = audio.split("/")
            return strings[strings.size - 1].split(".")[0]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when splitting throws; the input comes back unchanged.
        return audio
    }

    /**
     * 获取文件的后缀
     */
    fun getFileExtension(audio: String): String {
        try {
            val strings = audio.split("/")
            // Only the part after the first dot is kept, so "song.v2.mp3" gives ".v2"; with no dot
            // the index throws and an empty extension is returned.
            return "." + strings[strings.size - 1].split(".")[1]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取背景图片名称
     */
    fun getFileName(): String {
        return fileName
    }

    /**
     * 下载图片
     */
    private fun downloadImage(img: String) {
        // img is a path relative to the resource base URL, appended without adding a separator.
        val path = UrlUtil.getUrl4ResourceUrl() + img
        ImageLoaderManager.getInstance().loadBitmap(App.get(), path, object : BitmapLoaderListener {
            override fun onSuccess(bitmap: Bitmap) {
                // The target path uses fileName as it stands when the bitmap arrives; load errors
                // are ignored, so any earlier file stays in place.
                saveBitmap(bitmap, getRestResourcePath())
            }

            override fun onError() {
            }
        })
    }

    /**
     * 判断返回值是否合法
     */
    fun isResponseValid(response: Response<BaseRespBean<List<RestBean>>>): Boolean {
        // True only for a non-null, successful body whose data list has at least one element;
        // RestDataObserver relies on this before reading element 0.
        return response.body() != null &&
                response.body()!!.isSuccess() &&
                response.body()!!.getData() != null &&
                response.body()!!.getData().isNotEmpty()
    }

    /**
     * 获取 rest 资源路径
     */
    fun getRestResourcePath(): String {
        // App.writeSDCard picks the directory, and downloadAudio chooses between the same two
        // directories.
        return if (App.writeSDCard) {
            C.Path.REST_RESOURCES_PATH + "/" + fileName
        } else {
            C.Path.SELF_REST_RESOURCES_PATH + "/" + fileName
        }
    }

    /**
     * 保存图片
     */
    fun saveBitmap(bitmap: Bitmap, path: String): String? {
        try {
            val f = File(path)
            // Missing parent folders are created first; an existing file is overwritten by the
            // stream below.
            if (!f.exists()) {
                f.parentFile.mkdirs()
                f.createNewFile()
            }
            // use closes the stream even if compress throws.
            FileOutputStream(f).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
            return f.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // null means an IOException occurred; the caller in downloadImage ignores the result.
        return null
    }

    /**
     * 下载音频
     */
    fun downloadAudio(audio: String) {
        if (TextUtils.isEmpty(audio)) {
            return
        }
        try {
            val name = getNameWithoutExtension(audio)
            val extension = getFileExtension(audio)
            // Example: "res/rain.mp3" gives name "rain" and extension ".mp3", so the check below
            // looks for "<dir>/rain.mp3".
            val path = if (App.writeSDCard) {
                C.Path.REST_RESOURCES_PATH
            } else {
                C.Path.SELF_REST_RESOURCES_PATH
            }
            val file = File("$path/$name$extension")
            // An existing file with that name skips the download entirely.
            if (!file.exists()) {
                val downloadInfo = DownloadManager.get().getDownloadInfo(
                        UrlUtil.getUrl4ResourceUrl() + audio,
                        extension,
                        name,
                        path
                )
                // The full URL is the resource base plus the relative audio path, and each state
                // change is forwarded below.
                DownloadManager.get().singleDownload(downloadInfo) { downloadInfo: DownloadInfo ->
                    onDownloadStateChanged(
                        downloadInfo
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 下载状态回调
     */
    private fun onDownloadStateChanged(downloadInfo: DownloadInfo) {
        // Only state 5 is singled out, and it only logs; all other states are ignored.
        when (downloadInfo.state) {
            5 -> {
                BBLogUtil.e("")
            }

            else -> {
            }
        }
    }

}
