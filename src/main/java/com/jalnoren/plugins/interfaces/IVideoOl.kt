/*
 * Declares navigation into online video albums and pages, plus reading and deleting cached video
 * entries.
 */
package com.jalnoren.plugins.interfaces

import com.jalnoren.bean.VideoCacheBean

/**
 * @desc：在线视频组件接口
 */
interface IVideoOl {
    fun toVideoAlbum(albumId: String?)

    fun toVideoPage()

    fun toVideoPage(appKey: String?, category: String?, isCycle: Boolean)

    fun getVideoCacheList(): MutableList<VideoCacheBean>?

    fun deleteVideoCache(list: List<VideoCacheBean>)
}
