/*
 * Mutable holder; its defaults are an audio time of "0", no SVGA and audio id 0.
 */
package com.jalnoren.plugin.rest.bean

/**
 * 休息页说话小伙伴: 音频(raw id 或资源路径)与循环时长(秒)
 */
class RestQiqiBean {
    var audioTime: String = "0"
    var audio: String = ""
    var isShowSvga: Boolean = false
    var audioId: Int = 0
}
