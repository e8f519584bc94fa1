/*
 * Tracks accumulated play time per package name and stores the whole map as JSON under one key.
 * startTimer stamps a start time; recordElapsedTime turns the interval into seconds and adds it to
 * the current package's bean. It then reloads the stored map, puts the bean back and writes the
 * map out. The gameTimes map is shared in memory by lookups and recording.
 */
package com.jalnoren.plugin.parentcenter.cache

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.bean.AppGameTotalTimeBean
import com.jalnoren.utils.BBLogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GameTimeCache : KeyValueCache("gtt.b") {

    /**
     * Zero means no timer is running; recordElapsedTime does nothing then.
     */
    var startTime: Long = 0

    var gameTimes: MutableMap<String, AppGameTotalTimeBean>? = null

    /**
     * 调试时实际写入的时长，方便看效果，是实际记录时长的 [debugMultiplier] 倍
     */
    var debugMultiplier = 10

    /**
     * Replaces the in-memory map with the stored one, or with null when nothing is stored.
     */
    fun loadGameTimes(): Map<String, AppGameTotalTimeBean>? {
        BBLogUtil.e("initGameTotalTime")
        val type = object : TypeToken<MutableMap<String, AppGameTotalTimeBean>>() {}.type
        val listStr = getString("DATA_TOTAL_GAMETIMES", "")
        gameTimes = if (!TextUtils.isEmpty(listStr)) {
            Gson().fromJson<MutableMap<String, AppGameTotalTimeBean>?>(listStr, type)
        } else null
        return gameTimes
    }

    /**
     * 记录游戏时间
     */
    fun recordElapsedTime() {
        if (startTime == 0L) return

        val deltaTime = System.currentTimeMillis() - startTime

        // Integer division drops the remainder, e.g. 65400 ms gives 65 s, or 650 when debug
        // applies the default multiplier of 10.
        var elapsedTime = deltaTime / 1000
        if (App.get().debug) {
            elapsedTime *= debugMultiplier
        }

        val packageName = App.get().packName

        // Falls back to a fresh bean when the package has no entry yet.
        val thisGameTime = getGameTimeBean(packageName) ?: AppGameTotalTimeBean().also {
            it.packageName = App.get().packName
        }
        thisGameTime.gameTime += elapsedTime

        // 记录游戏时间
        save()
        // The map is reloaded before the update is put back, so the updated bean overwrites the
        // stored entry for this package.
        loadGameTimes()
        if (gameTimes == null) {
            gameTimes = LinkedHashMap()
        }
        gameTimes!![App.get().packName] = thisGameTime
        saveGameTimes(gameTimes)
        // Resetting stops a second call from counting the same interval again.
        startTime = 0
    }

    /**
     * 保存累计游戏时间
     */
    fun saveGameTimes(gameTimes: Map<String, AppGameTotalTimeBean>?) {
        // A null map is stored as an empty string, which loadGameTimes reads back as null.
        val gameTimesStr = gameTimes?.let { Gson().toJson(gameTimes) } ?: ""
        putString("DATA_TOTAL_GAMETIMES", gameTimesStr)
    }

    /**
     * Loads the map lazily and leaves gameTimes non-null; returns null when the package has no
     * entry.
     */
    fun getGameTimeBean(packName: String): AppGameTotalTimeBean? {
        if (gameTimes == null) {
            loadGameTimes()
            if (gameTimes == null) {
                gameTimes = LinkedHashMap()
            }
        }
        return gameTimes!![packName]
    }

    /**
     * 开始计时
     */
    fun startTimer() {
        startTime = System.currentTimeMillis()
    }
}
