/*
 * Decides which rest screen to show and gathers its background, sounds and recommended story into
 * a RestResourcesBean. getRestResources checks marketing data first, then the night window, then
 * custom rest data. It falls back to the default type when the chosen type yields no background.
 * loadLocalAd and loadCustomRest store results in localAdBean and customRestBean, which
 * loadRestBackground and the sound step read later in the same call, so they must run first. Times
 * are compared as seconds of the day, with midnight counted as 86400, and the externally set
 * storyRequested flag is cleared after each call.
 */
package com.jalnoren.plugin.rest.audio

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils

import com.jalnoren.app.App
import com.jalnoren.plugin.rest.R
import com.jalnoren.plugin.rest.bean.LocalADBean
import com.jalnoren.plugin.rest.bean.RestBean
import com.jalnoren.plugin.rest.bean.RestQiqiBean
import com.jalnoren.plugin.rest.bean.RestResourcesBean
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugins.pao.BBAdSystemPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.BitmapUtil
import com.jalnoren.utils.IntegerUtil
import com.jalnoren.utils.KeyChainUtil
import com.jalnoren.utils.PCKeyChainUtils
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.StringUtil
import com.jalnoren.utils.TimeUtil
import com.google.gson.Gson
import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.ralbetec.jalnoren.baseservice.rest.RestTimeHelper

import java.io.File

/**
 * Description：休息状态与休息资源管理器
 * <p>
 * 负责统一判断当前休息状态、组装休息页所需资源和推荐内容。
 */
object RestStateManager {

    /** 默认休息页状态。 */
    const val TYPE_DEFAULT = 0

    /** 夜间休息页状态。 */
    const val TYPE_NIGHT = 1

    /** 本地广告休息页状态。 */
    const val TYPE_AD = 2

    /** 定制对话休息页状态。 */
    const val TYPE_TALK = 3

    /** 定制休息数据 */
    private var customRestBean: RestBean? = null

    /** 本地营销数据 */
    private var localAdBean: LocalADBean? = null

    /**
     * 是否需要夜间休息
     * 一下情况返回false
     * 1。开关没开
     * 2。在设置的唤醒时间之后，到设置的休眠时间之前
     */
    fun isNightRest(): Boolean {
        // With the switch off this returns false regardless of the configured times.
        if (!isNightRestEnabled()) {
            return false
        }
        val wakeSecond = getWakeOrSleepSecond("1")
        val sleepSecond = getWakeOrSleepSecond("2")
        val currentSecond = getCurrentSecond()
        BBLogUtil.e("wakeSecond:$wakeSecond sleepSecond:$sleepSecond curSecond:$currentSecond ")

        // Rest is off only strictly between wake and sleep. For wake 07:00 (25200) and sleep 21:00
        // (75600), 12:00 (43200) gives false, while exactly 07:00:00 or 21:00:00 gives true.
        return if (currentSecond <= sleepSecond - 1 && wakeSecond + 1 <= currentSecond) {
            false
        } else {
            true
        }
    }

    /**
     * @return 距唤醒剩余的秒数
     */
    fun getRestRemainingSeconds(): Int {
        val curSecond = getCurrentSecond()
        val wakeSecond = getWakeOrSleepSecond("1")
        val sleepSecond = getWakeOrSleepSecond("2")
        // Stays 0 when the current second lies between wake and sleep, so daytime calls return 0.
        var result = 0L
        // timeToSeconds maps "00:00" to 86400, so this branch covers sleep time through the first minute after midnight.
        // Sleep 21:00, wake 07:00, now 23:00: 25200 + 86400 - 82800 = 28800 seconds.
        if (curSecond >= sleepSecond) {
            result = wakeSecond + timeToSeconds("00:00") - curSecond
        } else if (0 <= curSecond && curSecond <= wakeSecond) {
            // Early morning before waking, for example wake 07:00 and now 05:00, gives 25200 -
            // 18000 = 7200.
            result = wakeSecond - curSecond
        }
        // The result spans at most about one day of seconds, so narrowing to Int does not
        // overflow.
        return result.toInt()
    }

    /** 根据当前环境拼装休息页所需资源和推荐内容。 */
    fun getRestResources(context: Context): RestResourcesBean {
        val data = RestResourcesBean()
        //判断休息状态.
        if (loadLocalAd()) {//营销类
            // loadLocalAd runs first on every call and also refreshes localAdBean, so marketing
            // data takes precedence even at night. loadCustomRest runs only when neither earlier
            // branch matched.
            data.restType = TYPE_AD
        } else if (isNightRest()) {//夜间休息
            data.restType = TYPE_NIGHT
        } else if (loadCustomRest()) {//定制类
            data.restType = TYPE_TALK
        } else {//正常休息
            data.restType = TYPE_DEFAULT
        }
        // Computed separately from restType, so an ad screen still knows whether it is night when
        // picking fallback sounds.
        data.isNight = isNightRest()

        BBLogUtil.e("type ${data.restType}")

        //加载背景图
        data.restBgBitmap = loadRestBackground(context, data.restType)
        // The sound setup below uses the final type, so a fallback to default also switches to the
        // default clips. If even the default bitmap is null, the type stays default with no
        // background.
        if (data.restBgBitmap == null && data.restType != TYPE_DEFAULT) {
            //兜底添加默认的
            data.restType = TYPE_DEFAULT
            data.restBgBitmap = loadRestBackground(context, data.restType)
        }
        //设置音频
        when (data.restType) {
            TYPE_DEFAULT -> {

                // playPathSound false tells the consumer to play restSoundIdList; true means
                // restSoundPathList holds file paths.
                data.playPathSound = false

                data.restSoundIdList.add(R.raw.restword_1)
                data.restSoundIdList.add(R.raw.restword_2)
                data.restSoundIdList.add(R.raw.restword_3)
                data.restSoundIdList.add(R.raw.restword_4)
            }

            TYPE_NIGHT -> {

                data.playPathSound = false
                data.restSoundIdList.add(R.raw.restword)
            }

            TYPE_AD -> {
                //加载营销数据
                try {
                    // localAdBean was set by loadLocalAd in this call, since TYPE_AD is only
                    // chosen when that call returned true.
                    data.mLocalADBean = localAdBean
                    //加载音频列表
                    val soundFile = File(localAdBean?.audio)
                    // Only an existing regular file is played from its path; otherwise the raw
                    // clips are chosen by isNight, one clip at night and four by day.
                    if (soundFile.exists() && !soundFile.isDirectory) {
                        data.playPathSound = true
                        data.restSoundPathList.add(localAdBean!!.audio)
                    } else {
                        data.playPathSound = false
                        if (data.isNight) {
                            data.restSoundIdList.add(R.raw.restword)
                        } else {
                            data.restSoundIdList.add(R.raw.restword_1)
                            data.restSoundIdList.add(R.raw.restword_2)
                            data.restSoundIdList.add(R.raw.restword_3)
                            data.restSoundIdList.add(R.raw.restword_4)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            TYPE_TALK -> {
                // customRestBean is refreshed by loadCustomRest in this same call.
                customRestBean?.let { customRest ->
                    data.isShowTalk = true
                    // Only the audio fields and the SVGA flag are copied; the custom background
                    // was already loaded by loadRestBackground.
                    val restQiqiBean = RestQiqiBean().apply {
                        audioTime = customRest.audioTime
                        audio = customRest.audio
                        isShowSvga = customRest.isShowSvga()
                    }
                    data.restTalkBean = restQiqiBean
                }
            }
        }

        // 推荐视频
        if (storyRequested && data.restType == TYPE_DEFAULT && AdManagerPao.isRestStoryOpen()) {
            val cachedStory = RecommendStoryManager.getCachedRecommendStory()
            if (cachedStory != null) {
                data.storyAudioBean = RecommendStoryManager.findLocalAudio(cachedStory, true)
                // The app recommendation also needs a channel sort other than "mc_006", the
                // rest-app switch on, and ApkUtil.isSuperApp4U3D to be false.
                val marketSort = App.get().METADATA.getString("MARKET_CHANNELS_SORT")
                if ("mc_006" != marketSort && AdManagerPao.isRestAppOpen() && !ApkUtil.isSuperApp4U3D()) {
                    data.storyAppBean = RecommendStoryManager.findAvailableApp(cachedStory, true)
                    BBLogUtil.e("RecommendStoryManager", Gson().toJson(data.storyAppBean))
                }
            }
        }

        //输出休息类型
        BBLogUtil.e("data.restType ${data.restType}")

        // 恢复上次的播放进度
        val sound = PCKeyChainUtils.getValues("REST_SOUND_POSITION", "0")
        try {
            // The saved position is stored as a string defaulting to "0"; a non-numeric value
            // leaves mCurSound at its bean default.
            data.mCurSound = sound.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 清除推荐视频请求标记
        storyRequested = false

        return data
    }

    // 是否开启夜间休息
    private fun isNightRestEnabled(): Boolean {
        return RestTimeHelper.getNightRestSwitch()
    }

    // 根据类型返回夜间模式唤醒时间或休眠时间(秒)
    private fun getWakeOrSleepSecond(type: String): Long {
        val time: Long
        if ("1" == type) { // 唤醒
            time = timeToSeconds(RestTimeHelper.getWakeUpTime())
        } else { // 休眠
            time = timeToSeconds(RestTimeHelper.getSleepTime())
        }
        return time
    }

    /** 加载定制休息数据，资源文件存在时记录该数据 */
    private fun loadCustomRest(): Boolean {
        // App.writeSDCard selects whether the JSON is read from the key chain or from shared
        // preferences.
        val customRest: String? = if (App.writeSDCard) {
            KeyChainUtil.get().getKeyChain("CUSTOM_REST_DATA")
        } else {
            SpUtil.getString("CUSTOM_REST_DATA", "")
        }
        // Reset before parsing so data from an earlier call cannot survive when the current data
        // is missing or invalid.
        customRestBean = null
        if (!TextUtils.isEmpty(customRest)) {
            val restBean = Gson().fromJson(customRest, RestBean::class.java)
            if (restBean != null && restBean.isOpen) {
                // An open bean is kept only when the shared rest resource file exists on disk.
                val restResourcePath = RestBackground.getRestResourcePath()
                val file = File(restResourcePath)
                if (file.exists()) {
                    customRestBean=restBean
                }
            }
        }
        // A true result reflects only the current data; empty or closed data returns false.
        return customRestBean != null
    }


    /** 实时加载营销数据 */
    private fun loadLocalAd(): Boolean {
        val adData = BBAdSystemPao.getADData("10")
        if (!TextUtils.isEmpty(adData)) {
            // An empty result leaves localAdBean unchanged, but that older value is only read when
            // this call returns true.
            localAdBean = LocalADBean.buildWithAdDetail(adData)
            return true
        }
        return false
    }

    /** 是否请求了推荐剧情 */
    private var storyRequested = false

    /** 设置是否请求了推荐剧情 */
    fun setStoryRequested(requested: Boolean) {
        // Set from outside before getRestResources, which reads it once and then clears it.
        storyRequested = requested
    }

    /** 是否请求了推荐剧情 */
    fun isStoryRequested(): Boolean = storyRequested

    /** 加载营销语音列表 */
    private fun collectSoundFiles(files: Array<File>, soundList: MutableList<String>) {
        val paths: MutableList<String> = ArrayList()
        for (file in files) {
            val fileName = file.absolutePath
            // The text from the last "/" onward is the file name, so "mp3" is matched anywhere in
            // the name, not only as the extension.
            val audioFormat = fileName.substring(fileName.lastIndexOf("/"))

            if (audioFormat.contains("mp3")) {
                paths.add(file.absolutePath)
            }
        }
        run {
            var i = 0
            val size = paths.size - 1
            // Slot i takes the first path whose base name equals i + 1, giving numeric order. For
            // 2.mp3, 1.mp3 and intro.mp3, the slots look for "1", "2" and "3" and add 1.mp3 then
            // 2.mp3. Names that are not numbers are never added.
            while (i <= size) {
                for (soundPath in paths) {
                    if (StringUtil.getFileNameWithOutExtension(soundPath) == "" + (i + 1)) {
                        soundList.add(soundPath)
                        LogUtil.e("直客休息：setSoundList", soundPath)
                        break
                    }
                }
                i++
            }
        }
    }

    /** 加载休息页背景 presetType: 0 无本地数据 1、夜间休息 2、营销类 3、定制类 */
    private fun loadRestBackground(context: Context, presetType: Int): Bitmap? {
        var bitmap: Bitmap? = null
        when (presetType) {
            TYPE_DEFAULT -> {
                bitmap = BitmapUtil.getBitmapFromResId(context, R.mipmap.with_local_rest_bg)
            }

            TYPE_NIGHT -> {
                bitmap = BitmapUtil.getBitmapFromResId(context, R.mipmap.night_rest_bg)
            }

            TYPE_AD -> {
                // A null ad bean leaves the bitmap null, which makes the caller fall back to the
                // default type.
                if (localAdBean != null) {
                    try {
                        // 昼夜营销
                        if (isNightRest()) { // 夜间
                            // The night image is used only if it is an existing regular file;
                            // otherwise, and on any exception, the day image is used.
                            val bgLocalPath = localAdBean!!.nightImage
                            val imgFile = File(bgLocalPath)
                            if (imgFile.exists() && !imgFile.isDirectory) {
                                bitmap = BitmapUtil.getBitmapFromPath(localAdBean!!.nightImage)
                            } else {
                                bitmap = BitmapUtil.getBitmapFromPath(localAdBean!!.dayImage)
                            }
                        } else {
                            bitmap = BitmapUtil.getBitmapFromPath(localAdBean!!.dayImage)
                        }
                    } catch (e: Exception) {
                        bitmap = BitmapUtil.getBitmapFromPath(localAdBean!!.dayImage)
                    }
                }
            }

            TYPE_TALK -> {
                customRestBean?.let { customRestData ->
                    if (!TextUtils.isEmpty(customRestData.image)) {
                        val wallPaperFile =
                            File(RestBackground.getRestResourcePath())
                        if (wallPaperFile.exists()) {
                            val uri = Uri.fromFile(wallPaperFile)
                            bitmap =
                                MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                        }
                    }
                }
            }
        }
        // Every type passes through cropping, including the built-in default backgrounds.
        bitmap = cropBitmap(bitmap, presetType) // 进行裁剪
        return bitmap
    }

    /**
     * Crops the bitmap to the screen ratio (width divided by height), keeping the left edge. With
     * a 1080x2400 bitmap and ratio 0.5, the height becomes 2160, taken from y = 120 centred or y =
     * 240 for the custom type, which keeps the bottom. With ratio 0.4 the target height 2700
     * exceeds 2400, so it keeps 960x2400. A cropped result recycles the input bitmap, and an
     * exception returns null.
     */
    private fun cropBitmap(bitmap: Bitmap?, presetType: Int): Bitmap? {
        if (bitmap == null) {
            return bitmap
        }
        var resultBitmap: Bitmap? = null
        try {
            // 裁剪.
            var width: Int = bitmap.width
            var height: Int = (width / App.getPhoneConf().ratio).toInt()
            if (height > bitmap.height) {
                height = bitmap.height
                width = (height * App.getPhoneConf().ratio).toInt()
            }
            if (width != bitmap.width || height != bitmap.height) {
                resultBitmap = if (presetType == TYPE_TALK) { // 定制类从底部截取
                    Bitmap.createBitmap(
                        bitmap,
                        0,
                        bitmap.height - height,
                        width,
                        height
                    )
                } else {
                    Bitmap.createBitmap(
                        bitmap,
                        0,
                        (bitmap.height - height) / 2,
                        width,
                        height
                    )
                }
                // 回收旧的
                bitmap.recycle()
            } else {
                resultBitmap = bitmap
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resultBitmap
    }

    /** 当前时间转换为一天内的秒数 */
    private fun getCurrentSecond(): Long {
        val realTime = TimeUtil.getCurrentTime()
        //真实时间
        val time = realTime.substring(11, realTime.length)
        return timeToSeconds(time)
    }

    /** 时间转成秒 */
    private fun timeToSeconds(time: String): Long {
        var result: Long = 0
        val separator = ":"
        val arr = time.split(separator).dropLastWhile { it.isEmpty() }.toTypedArray() // 以：作为分割符，分割成数组
        try {
            // Maps midnight to 24 so it sorts after every other time, for example "00:00:30"
            // becomes 86430.
            if (arr.size >= 2 && arr[0] == "00" && arr[1] == "00") { // 方便计算
                arr[0] = "24"
            }
            // "21:30" gives 75600 + 1800 = 77400. A string without a colon fails on arr[1]; the
            // catch then returns 0.
            result += (IntegerUtil.str2Int(arr[0])).toLong() * 60 * 60 + (IntegerUtil.str2Int(arr[1])).toLong() * 60
            if (arr.size == 3) {
                result += (IntegerUtil.str2Int(arr[2])).toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
