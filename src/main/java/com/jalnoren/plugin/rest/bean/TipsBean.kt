/*
 * Immutable tip entry. The icon maps index 4 and index 3 to their own drawables, and any other
 * index, including 0 or a negative one, to the baby icon.
 */
package com.jalnoren.plugin.rest.bean

import com.jalnoren.plugin.rest.R

/**
 * 休息弹窗的提示语: 类型, 文案, 图标序号, 是否热门
 */
class TipsBean(val type: String, val title: String, val iconIndex: Int, val hot: Int) {

    /** 图标序号对应的图片 */
    val icon: Int
        get() = when (iconIndex) {
            4 -> R.drawable.rest_tips_icon_suggest
            3 -> R.drawable.rest_tips_icon_activity
            else -> R.drawable.rest_tips_icon_baby
        }
}
