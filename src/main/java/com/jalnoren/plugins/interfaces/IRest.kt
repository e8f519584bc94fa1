/*
 * Declares one check for whether a rest break is under way.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：休息提醒组件接口
 */
interface IRest {
    fun isInRest(): Boolean
}
