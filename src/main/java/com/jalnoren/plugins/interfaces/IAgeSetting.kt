/*
 * Declares the child's birthday in milliseconds and a low-age check.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：年龄设置组件接口
 */
interface IAgeSetting {
    /**
     * 宝宝生日(ms), 未设置为 0
     */
    fun getAgeTime(): Long

    fun isLowAge(): Boolean
}
