/*
 * Online video module. It opens VideoOlActivity for an album or an MV page, registers the "video"
 * route, and lists or deletes downloaded videos kept by VideoPlaybackCache. Both listing and
 * deletion read the cached map, which already drops records whose file is gone, and deletion
 * writes the filtered map back. markVideoUsed is static, so the activity can report each locally
 * played file to the one shared disk usage limiter.
 */
package com.jalnoren.plugin.videool

import android.content.Context
import android.content.Intent
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.bbmodule.system.route.BBRouteRequest
import com.jalnoren.bbmodule.system.route.RouteConfig
import com.jalnoren.bbmodule.system.route.routetable.BBRouteTable
import com.jalnoren.bbmodule.system.route.BBRouteManager
import com.jalnoren.bbmodule.system.route.video.VideoRouteHandler
import com.jalnoren.bean.VideoCacheBean
import com.jalnoren.plugin.videocache.file.TotalCountLruDiskUsage
import com.jalnoren.plugin.videool.activity.VideoOlActivity
import com.jalnoren.plugin.videool.playback.VideoPlaybackCache
import com.jalnoren.plugins.interfaces.IVideoOl
import com.jalnoren.utils.BBLogUtil
import java.io.File

/**
 * 在线视频组件: 打开视频页(合集或 MV), 已下载视频的列表与删除, 游戏的 video 路由
 */
class PluginVideoOl(context: Context) : AppModule<IVideoOl>(context), IVideoOl {

    override fun getModuleName(): String {
        return AppModuleName.VideoOl
    }

    override fun getModuleImpl(): IVideoOl {
        return this
    }

    override fun onApplicationCreate() {
        BBRouteManager.register(object : BBRouteTable(ROUTE_MODULE) {
            override fun handleRoute(request: BBRouteRequest) {
                // The table's own handling runs first; then a new VideoRouteHandler for this
                // module gets the request wrapped as a RouteConfig.
                super.handleRoute(request)
                VideoRouteHandler(ROUTE_MODULE).handle(RouteConfig(request))
            }
        })
    }

    override fun toVideoAlbum(albumId: String?) {
        open(Intent(App.get(), VideoOlActivity::class.java).putExtra(VideoOlActivity.EXTRA_ALBUM_ID, albumId))
    }

    override fun toVideoPage() {
        // Uses the app's own package as the key, no category, and cycling on.
        toVideoPage(App.get().packName, null, true)
    }

    override fun toVideoPage(appKey: String?, category: String?, isCycle: Boolean) {
        open(
            Intent(App.get(), VideoOlActivity::class.java)
                .putExtra(VideoOlActivity.EXTRA_APP_KEY, appKey)
                .putExtra(VideoOlActivity.EXTRA_CATEGORY, category)
                .putExtra(VideoOlActivity.EXTRA_CYCLE, isCycle)
        )
    }

    override fun getVideoCacheList(): MutableList<VideoCacheBean>? {
        return VideoPlaybackCache.getInstance().cachedVideos.values.map {
            // File.length gives 0 for a missing file, though getCachedVideos has already dropped
            // records without a file.
            VideoCacheBean(title = it.name, imgUrl = it.img, packSize = File(it.path).length(), useTime = it.useTime)
        }.toMutableList()
    }

    override fun deleteVideoCache(list: List<VideoCacheBean>) {
        val cached = VideoPlaybackCache.getInstance().cachedVideos
        val iterator = cached.values.iterator()
        while (iterator.hasNext()) {
            val video = iterator.next()
            // A record matches when its title, image url and use time all equal those of a
            // requested item. The path is not compared, so every record equal on these three is
            // removed.
            if (list.any { it.title == video.name && it.imgUrl == video.img && it.useTime == video.useTime }) {
                BBLogUtil.d(TAG, "delete ${video.path}")
                File(video.path).delete()
                iterator.remove()
            }
        }
        // Saving this map also persists the dropping of records whose file was missing.
        VideoPlaybackCache.getInstance().saveCachedVideos(cached)
    }

    private fun open(intent: Intent) {
        val activity = App.get().curAct
        if (activity != null && !activity.isFinishing) {
            activity.startActivity(intent)
        } else {
            // With no live activity, the application context starts the page, which Android allows
            // only with FLAG_ACTIVITY_NEW_TASK.
            App.get().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    companion object {
        private const val TAG = "PluginVideoOl"
        const val ROUTE_MODULE = "video"

        /** 本地最多保留的视频数 */
        private const val MAX_VIDEO_COUNT = 20
        private val diskUsage = TotalCountLruDiskUsage(MAX_VIDEO_COUNT)

        /**
         * 播放已下载的视频时记下使用, 超出个数时删去最久未看的
         */
        @JvmStatic
        fun markVideoUsed(file: File) {
            try {
                diskUsage.markFileUsed(file)
            } catch (e: Exception) {
                BBLogUtil.e(TAG, "markVideoUsed $e")
            }
        }
    }
}
