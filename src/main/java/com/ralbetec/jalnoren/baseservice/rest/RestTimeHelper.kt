/*
 * Reads rest settings from SpUtil under fixed keys, each with its own default. The rest reminder
 * defaults to on. Night rest, the sitting tip and the baby alarm default to off. Wake and sleep
 * times default to "07:00" and "21:00". The use time defaults to DEFAULT_USE_TIME. Each getter
 * reads storage on every call.
 */
package com.ralbetec.jalnoren.baseservice.rest

import com.jalnoren.utils.SpUtil

/**
 * 休息时间设置: 休息提醒开关与使用时长(分钟), 夜间休息开关与唤醒/休眠时间("HH:mm"), 坐姿提醒与宝宝闹钟开关
 */
object RestTimeHelper {
    private const val KEY_REST_SWITCH = "REST_SWITCH"
    private const val KEY_USE_TIME = "REST_USE_TIME"
    private const val KEY_NIGHT_REST_SWITCH = "NIGHT_REST_SWITCH"
    private const val KEY_WAKE_UP_TIME = "REST_WAKE_UP_TIME"
    private const val KEY_SLEEP_TIME = "REST_SLEEP_TIME"
    private const val KEY_SITTING_TIP_SWITCH = "SITTING_TIP_SWITCH"
    private const val KEY_BABY_ALARM_SWITCH = "BABY_ALARM_SWITCH"

    /** 家长未设置时的使用时长(分钟), 可由服务端下发 */
    @JvmField
    var DEFAULT_USE_TIME = "30"

    /** 是否还需向服务端请求默认使用时长 */
    @JvmStatic
    var isLoadDefaultRestTime = true

    @JvmStatic
    fun getRestSwitch(): Boolean = SpUtil.getBoolean(KEY_REST_SWITCH, true)

    /** 每次可用的时长(分钟) */
    @JvmStatic
    fun getUseTime(): String = SpUtil.getString(KEY_USE_TIME, DEFAULT_USE_TIME)

    @JvmStatic
    fun getNightRestSwitch(): Boolean = SpUtil.getBoolean(KEY_NIGHT_REST_SWITCH, false)

    @JvmStatic
    fun getWakeUpTime(): String = SpUtil.getString(KEY_WAKE_UP_TIME, "07:00")

    @JvmStatic
    fun getSleepTime(): String = SpUtil.getString(KEY_SLEEP_TIME, "21:00")

    @JvmStatic
    fun getSittingTipSwitch(): Boolean = SpUtil.getBoolean(KEY_SITTING_TIP_SWITCH, false)

    @JvmStatic
    fun getBabyAlarmSwitch(): Boolean = SpUtil.getBoolean(KEY_BABY_ALARM_SWITCH, false)
}
