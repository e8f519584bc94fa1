package com.jalnoren.plugins.interfaces

import android.app.Activity

/**
 * @desc：会员中心组件接口
 */
interface IMemberCenter {
    /**
     * @param from 入口来源
     */
    fun toMemberCenter(activity: Activity?, from: String?)
}
