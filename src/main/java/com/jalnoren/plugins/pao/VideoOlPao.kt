/*
 * Forwards online-video navigation and video-cache listing and deletion to the IVideoOl module
 * registered under AppModuleName.VideoOl. Each method is a one-line pass-through, so arguments and
 * results are neither checked nor changed here.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.bean.VideoCacheBean
import com.jalnoren.plugins.interfaces.IVideoOl

/**
 * @desc：在线视频转发器
 */
object VideoOlPao : BaseModulePao<IVideoOl>() {

    /**
     * 打开视频合集
     */
    @JvmStatic
    fun toVideoAlbum(albumId: String?) {
        module.toVideoAlbum(albumId)
    }

    /**
     * 打开默认视频页面
     */
    @JvmStatic
    fun toVideoPage() {
        module.toVideoPage()
    }

    /**
     * 打开指定 appKey 的视频页面
     */
    @JvmStatic
    fun toVideoPage(appKey: String?, category: String?, isCycle: Boolean) {
        // Unlike the parameterless overload, this one passes the target appKey, category and
        // isCycle flag on as given, nulls included.
        module.toVideoPage(appKey, category, isCycle)
    }

    /**
     * The result may be null, as the object below shows, so callers must check it before use.
     */
    @JvmStatic
    fun getVideoCacheList(): MutableList<VideoCacheBean>? = module.getVideoCacheList()

    @JvmStatic
    fun deleteVideoCache(list: List<VideoCacheBean>) {
        module.deleteVideoCache(list)
    }

    override fun getModuleName(): String {
        return AppModuleName.VideoOl
    }

    override fun createDefaultModule(): IVideoOl {
        return object : IVideoOl {
            override fun toVideoAlbum(albumId: String?) {}
            override fun toVideoPage() {}
            override fun toVideoPage(appKey: String?, category: String?, isCycle: Boolean) {}
            /**
             * This is the only method here that returns a value, and it reports no cache as null
             * rather than as an empty list.
             */
            override fun getVideoCacheList(): MutableList<VideoCacheBean>? = null
            override fun deleteVideoCache(list: List<VideoCacheBean>) {}
        }
    }
}
