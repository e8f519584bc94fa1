/*
 * Listener with two steps: scroll progress, given as a float offset and an int distance, then a
 * settle notice.
 */
package com.jalnoren.plugin.parentcenter.widget.layoutmanager

/**
 * 卡片滑动回调: offset 为卡片离中心的距离
 */
interface CardScrollCallback {
    fun onScrolled(offset: Float, distance: Int)

    fun onSettled()
}
