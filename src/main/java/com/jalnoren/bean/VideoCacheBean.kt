package com.jalnoren.bean

/**
 * 已缓存的视频
 */
class VideoCacheBean(
    var title: String? = null,
    var describe: String? = null,
    var imgPath: String? = null,
    var imgUrl: String? = null,
    var packSize: Long = 0,
    /** 最后使用时间(ms), <= 0 为未看过 */
    var useTime: Long = 0,
    var isChecked: Boolean = false
)
