/*
 * Mutable holder that gathers a rest page's inputs: background bitmap, two sound lists (raw ids
 * and paths), local ad data, and talk and story choices. Both lists start empty and the other
 * references start null.
 */
package com.jalnoren.plugin.rest.bean

import android.graphics.Bitmap

/**
 * 休息页所需资源
 */
class RestResourcesBean {
    var restType: Int = 0
    var isNight: Boolean = false
    var restBgBitmap: Bitmap? = null
    var playPathSound: Boolean = false
    var restSoundIdList: MutableList<Int> = ArrayList()
    var restSoundPathList: MutableList<String> = ArrayList()
    var mLocalADBean: LocalADBean? = null
    var isShowTalk: Boolean = false
    var restTalkBean: RestQiqiBean? = null
    var storyAudioBean: StoryAudioBean? = null
    var storyAppBean: StoryAppBean? = null
    var mCurSound: Int = 0
}
