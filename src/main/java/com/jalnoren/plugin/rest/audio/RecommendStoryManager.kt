/*
 * Fetches a recommended story set over Wi-Fi, keeps it as JSON in the key chain, and saves its
 * audio files and app images on the SD card so they can be picked later without the network. Two
 * stored indexes rotate through the audio and app lists: downloads and lookups start at the stored
 * position and wrap to the start, and lookups can move the index past the item they return. An
 * item counts as usable only when its file exists under the current audio or app directory.
 */
package com.jalnoren.plugin.rest.audio

import android.graphics.Bitmap
import com.jalnoren.app.App
import com.jalnoren.channel.ChannelUtil
import com.jalnoren.plugin.rest.bean.RecommendStoryBean
import com.jalnoren.plugin.rest.bean.StoryAppBean
import com.jalnoren.plugin.rest.bean.StoryAudioBean
import com.jalnoren.plugin.rest.api.RestService
import com.jalnoren.plugin.rest.recommend.RecommendUrl
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.KeyChainUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.SDCardUtil
import com.jalnoren.utils.downloadutils.DownloadManager
import com.google.gson.Gson
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object RecommendStoryManager {
    const val TAG = "RecommendStoryManager"
    /**
     * getAudioFilePath reads this field on every call, so after setAudioDir, files saved under the
     * old directory are no longer found.
     */
    private var audioDir =
        SDCardUtil.getSDPATH() + "com.ralbetec.jalnoren/resources/storyAudio/"
    /**
     * Read on every image path lookup, so setAppDir changes where both the image saver and
     * findAvailableApp look.
     */
    private var appDir =
        SDCardUtil.getSDPATH() + "com.ralbetec.jalnoren/resources/storyApp/"

    fun setAppDir(appDir: String) {
        this.appDir = appDir
    }

    fun getAppDir(): String {
        return appDir
    }

    fun getAudioDir(): String {
        return audioDir
    }

    fun setAudioDir(audioDir: String) {
        this.audioDir = audioDir
    }

    /**
     * Runs only when SD card writing is allowed, Wi-Fi is active and the story switch is on; a
     * failed check logs and returns without changing state. Otherwise the story is flagged as
     * requested before the call is made, so the flag stays set even if the request fails. The
     * request runs on the IO scheduler, and the observer gets the result on the main thread, where
     * it caches the data and starts the downloads.
     */
    fun requestRecommendStory() {
        BBLogUtil.e(TAG, "initRecommendStoryData")
        if (!App.writeSDCard) {
            BBLogUtil.e(TAG, "没有sdcard权限")
            return
        }
        if (!NetUtil.isWiFiActive()) {
            BBLogUtil.e(TAG, "wifi不可用")
            return
        }
        if (!AdManagerPao.isRestStoryOpen()) {
            BBLogUtil.e(TAG, "开关未开启")
            return
        }

        UmengAnalytics.get().sendEvent("9fd0627636a44c3e9a1e562fdae197d1")
        RestStateManager.setStoryRequested(true)
        RestService.getService()
            .requestStory(RecommendUrl.getRecommendUrl())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecommendStoryResponseObserver())
    }

    /**
     * Returns the bean stored by cacheRecommendStory, or null when nothing has been stored yet.
     */
    fun getCachedRecommendStory(): RecommendStoryBean? {
        val storyData = KeyChainUtil.get().getKeyChain("REST_RECOMMEND_STORY_DATA", "")
        if (!storyData.isNullOrEmpty()) {
            return Gson().fromJson(storyData, RecommendStoryBean::class.java)
        }
        return null
    }

    /**
     * Resets the rotation indexes when the new data differs from the cached data. An age change
     * resets both indexes. Otherwise a changed recommendUpdateTime resets the audio index, and a
     * changed appUpdateTime also resets the app index. The cache is overwritten last so the
     * comparison sees the old data.
     */
    fun cacheRecommendStory(bean: RecommendStoryBean) {
        val cachedData = KeyChainUtil.get().getKeyChain("REST_RECOMMEND_STORY_DATA", "")
        if (!cachedData.isNullOrEmpty()) {
            val cachedStory: RecommendStoryBean? =
                Gson().fromJson(cachedData, RecommendStoryBean::class.java)
            cachedStory?.let {
                if (bean.age != it.age) {
                    KeyChainUtil.get().setKeyChain("REST_STORY_AUDIO_INDEX", "0")
                    KeyChainUtil.get().setKeyChain("REST_STORY_APP_INDEX", "0")
                } else if (bean.recommendUpdateTime != it.recommendUpdateTime) {
                    KeyChainUtil.get().setKeyChain("REST_STORY_AUDIO_INDEX", "0")
                }
                if (bean.appUpdateTime != it.appUpdateTime) {
                    KeyChainUtil.get().setKeyChain("REST_STORY_APP_INDEX", "0")
                }
            }
        }
        KeyChainUtil.get().setKeyChain("REST_RECOMMEND_STORY_DATA", Gson().toJson(bean))
    }

    /**
     * Reorders the list to start at the stored audio index and wrap around, then passes it to
     * downloadAudio from position 0. Example: five items and a stored index of 3 give the order 3,
     * 4, 0, 1, 2, and a stored index of 5 or more is treated as 0. The stored index is only read
     * here and never changed.
     */
    fun downloadAudios(list: List<StoryAudioBean>?) {
        val indexStr = KeyChainUtil.get().getKeyChain("REST_STORY_AUDIO_INDEX", "0")
        var storyIndex = indexStr.toInt()
        BBLogUtil.e(TAG, "下载音频 storyIndex $storyIndex")
        if (list.isNullOrEmpty()) {
            return
        }
        if (storyIndex >= list.size) {
            storyIndex = 0
        }
        val sortList = mutableListOf<StoryAudioBean>()
        if (storyIndex < list.size) {
            for (i in storyIndex until list.size) {
                sortList.add(list[i])
            }
        }
        if (storyIndex != 0 && storyIndex > 0) {
            for (i in 0 until storyIndex) {
                sortList.add(list[i])
            }
        }
        downloadAudio(sortList, 0)
    }

    /**
     * Returns the first audio whose file exists, searching from the stored index to the end and
     * then from 0 up to the index, so each item is checked once. With shouldModifyIndex the index
     * is saved as the found position plus one; for example, finding item 4 of 5 stores 5, which
     * the next call treats as 0. Returns null, with the index unchanged, when the list is empty or
     * no file exists.
     */
    fun findLocalAudio(bean: RecommendStoryBean, shouldModifyIndex: Boolean): StoryAudioBean? {
        val indexStr = KeyChainUtil.get().getKeyChain("REST_STORY_AUDIO_INDEX", "0")
        var storyIndex = indexStr.toInt()
        if (!bean.storyAudioList.isNullOrEmpty()) {
            val list = bean.storyAudioList
            if (storyIndex >= list.size) {
                storyIndex = 0
            }
            if (storyIndex < list.size) {
                for (i in storyIndex until list.size) {
                    list[i].let {
                        BBLogUtil.e(TAG, "故事_${i} ${getAudioFilePath(it)}")
                        val file = File(getAudioFilePath(it))
                        if (file.exists()) {
                            BBLogUtil.e(TAG, "返回故事_${i} ${getAudioFilePath(it)}")
                            if (shouldModifyIndex) {
                                KeyChainUtil.get().setKeyChain("REST_STORY_AUDIO_INDEX", "${i + 1}")
                            }
                            return list[i]
                        }
                    }
                }
            }
            // Wrap-around pass, which runs only when the search started past 0 and covers the
            // items the first loop skipped.
            if (storyIndex != 0 && storyIndex > 0) {
                for (i in 0 until storyIndex) {
                    list[i].let {
                        BBLogUtil.e(TAG, "故事_${i} ${getAudioFilePath(it)}")
                        val file = File(getAudioFilePath(it))
                        if (file.exists()) {
                            BBLogUtil.e(TAG, "返回故事_${i} ${getAudioFilePath(it)}")
                            if (shouldModifyIndex) {
                                KeyChainUtil.get().setKeyChain("REST_STORY_AUDIO_INDEX", "${i + 1}")
                            }
                            return list[i]
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Downloads one item from baiduAudioUrl and, if that reports state 4, tries again from
     * aliAudioUrl with the same file name and directory. The next item is started only from the
     * second attempt's state-4 callback, so downloads run one after another instead of in
     * parallel; state 5 on either attempt only logs. An index past the end ends the chain.
     */
    private fun downloadAudio(list: List<StoryAudioBean>, index: Int) {
        if (index >= list.size) return
        list[index].apply {
            val fileName = getAudioFileName(this)
            BBLogUtil.e(TAG, "${fileName} 下载音频 $index")
            val file = File(getAudioFilePath(this))
            if (file.exists()) {
                //已存在
                BBLogUtil.e(TAG, "${fileName} 已存在")
                return
            }
            //地址
            val baiduAudio = this.baiduAudioUrl
            val aliAudio = this.aliAudioUrl
            //下载
            val downloadInfo = DownloadManager.get().getDownloadInfo(baiduAudio, null, fileName, audioDir)
            DownloadManager.get().singleDownload(downloadInfo) { downloadInfo ->
                when (downloadInfo.state) {
                    4 -> {
                        //状态4时改用阿里地址重新下载
                        val aliDownloadInfo = DownloadManager.get().getDownloadInfo(aliAudio, null, fileName, audioDir)
                        DownloadManager.get().singleDownload(aliDownloadInfo) { downloadInfo ->
                            when (downloadInfo.state) {
                                4 -> {
                                    downloadAudio(list, index + 1)
                                }
                                5 -> {
                                    BBLogUtil.e(TAG, "${fileName} 阿里地址下载成功 $index")
                                }
                            }
                        }
                    }
                    5 -> {
                        BBLogUtil.e(TAG, "${fileName} 百度地址下载成功 $index")
                    }
                }
            }
        }
    }

    /**
     * Joins id and updateTime with an underscore, for example id 12 and updateTime 300 give
     * 12_300, so a changed updateTime leads to a new file instead of reusing the old one.
     */
    private fun getAudioFileName(bean: StoryAudioBean): String {
        return "${bean.id}_${bean.updateTime}"
    }

    fun getAudioFilePath(bean: StoryAudioBean): String {
        val fileName = getAudioFileName(bean)
        return "$audioDir${fileName}.mp3"
    }

    /**
     * Starts an image load for each app whose image file is missing. Each load is saved through
     * StoryAppImageListener to getAppImagePath, so the file exists only after that callback runs.
     * The loads are all started at once and are not chained like the audio downloads.
     */
    fun downloadAppImages(list: List<StoryAppBean>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        list.forEach {
            val cacheKey = "${it.appKey}${it.updateTime}"
            val file = File(getAppImagePath(it))
            if (file.exists()) {
                //已存在
                BBLogUtil.e(TAG, "${cacheKey} 已存在")
                return@forEach
            }
            val imgUrl = it.image
            ImageLoaderManager.getInstance()
                .loadBitmap(
                    App.get(), imgUrl, StoryAppImageListener(it)
                )
        }
    }

    private fun getAppFileName(bean: StoryAppBean): String {
        return "${bean.appKey}_${bean.updateTime}"
    }

    /**
     * Uses the same rotating search as findLocalAudio, but over the app list with its own stored
     * index, and an item counts only when isAppAvailable accepts it. Example: with three apps, a
     * stored index of 1 and only app 0 available, apps 1 and 2 are rejected, app 0 is returned
     * and, with shouldModifyIndex, index 1 is stored.
     */
    fun findAvailableApp(bean: RecommendStoryBean, shouldModifyIndex: Boolean): StoryAppBean? {
        val indexStr = KeyChainUtil.get().getKeyChain("REST_STORY_APP_INDEX", "0")
        var storyIndex = indexStr.toInt()
        if (!bean.storyAppList.isNullOrEmpty()) {
            val list = bean.storyAppList
            if (storyIndex >= list.size) {
                storyIndex = 0
            }
            if (storyIndex < list.size) {
                for (i in storyIndex until list.size) {
                    list[i].let {
                        isAppAvailable(it)?.let { app ->
                            BBLogUtil.e(TAG, "返回app_${i} ${getAppImagePath(app)}")
                            if (shouldModifyIndex) {
                                KeyChainUtil.get().setKeyChain("REST_STORY_APP_INDEX", "${i + 1}")
                            }
                            return app
                        }
                    }
                }
            }
            if (storyIndex != 0 && storyIndex > 0) {
                for (i in 0 until storyIndex) {
                    list[i].let {
                        isAppAvailable(it)?.let { app ->
                            BBLogUtil.e(TAG, "返回app_${i} ${getAppImagePath(app)}")
                            if (shouldModifyIndex) {
                                KeyChainUtil.get().setKeyChain("REST_STORY_APP_INDEX", "${i + 1}")
                            }
                            return app
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * The image saver and the availability check both use this path, so any change here applies to
     * both.
     */
    fun getAppImagePath(bean: StoryAppBean): String {
        val imgName = getAppFileName(bean)
        return "$appDir${imgName}.png"
    }

    /**
     * An app qualifies when it is not installed and its image has already been saved. On the Oppo
     * channel the install check uses oppoAppKey, while the image path still uses appKey.
     */
    private fun isAppAvailable(data: StoryAppBean): StoryAppBean? {
        var appKey = data.appKey
        if (ChannelUtil.isOppo()) {
            appKey = data.oppoAppKey
        }
        if (!ApkUtil.isInstalled(appKey)) {
            val file = File(getAppImagePath(data))
            if (file.exists()) {
                return data
            }
        }
        return null
    }

    /**
     * Creates any missing parent directories and the file, then writes the bitmap as PNG over any
     * earlier content, and use closes the stream even if compress throws. Returns the absolute
     * path, or null after printing an IOException.
     */
    fun saveBitmap(mBitmap: Bitmap, path: String): String? {
        val file = File(path)
        try {
            if (!file.exists()) {
                file.parentFile.mkdirs()
                file.createNewFile()
            }
            FileOutputStream(file).use { fileOutputStream ->
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream.flush()
            }
            return file.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

}
