/*
 * Persists play queue state through SpUtil as strings, using Gson for lists and maps. For each
 * queue key it keeps the video list and a "videoId|position" last played entry, and one shared
 * entry maps downloaded file paths to CachedVideo records. getCachedUrl asks DownloadManager for a
 * finished download of an item's urls, markCached records it with the current time, and
 * PluginVideoOl lists and deletes through getCachedVideos and saveCachedVideos.
 */
package com.jalnoren.plugin.videool.playback;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放队列的本地记录: 每个队列的列表与上次播放的视频, 以及已下载到本地的视频
 */
public class VideoPlaybackCache {
    private static final String KEY_LIST = "VIDEO_OL_LIST_";
    private static final String KEY_LAST_PLAYED = "VIDEO_OL_LAST_PLAYED_";
    private static final String KEY_CACHED = "VIDEO_OL_CACHED";
    private static final VideoPlaybackCache INSTANCE = new VideoPlaybackCache();

    private final Gson gson = new Gson();

    public static VideoPlaybackCache getInstance() {
        return INSTANCE;
    }

    /**
     * 已下载的视频
     */
    public static class CachedVideo {
        public String videoId;
        public String name;
        public String img;
        public String path;
        public long useTime;
    }

    public List<VideoItemBean> getCachedList(String key) {
        String json = SpUtil.getString(KEY_LIST + key, "");
        // Empty after clearCache or when never saved, so callers get null rather than an empty
        // list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<List<VideoItemBean>>() {
        }.getType());
    }

    public void saveVideoList(String key, List<VideoItemBean> list) {
        SpUtil.putString(KEY_LIST + key, gson.toJson(list));
    }

    /**
     * @return 上次播放的视频 id 与位置, 没有记录时为 null
     */
    public Pair<String, Long> getLastPlayed(String key) {
        String value = SpUtil.getString(KEY_LAST_PLAYED + key, "");
        int split = value.lastIndexOf('|');
        if (split < 0) {
            return null;
        }
        // Splits at the last '|', so an id containing '|' stays whole: "a|b|1500" gives ("a|b",
        // 1500). A value with no '|', including the empty one after clearCache, gives null; a
        // non-numeric tail makes parseLong throw NumberFormatException.
        return new Pair<>(value.substring(0, split), Long.parseLong(value.substring(split + 1)));
    }

    public void savePlaybackPosition(String key, String videoId, long position) {
        SpUtil.putString(KEY_LAST_PLAYED + key, videoId + "|" + position);
    }

    public void clearCache(String key) {
        // The entries are emptied rather than removed, and both getters treat the empty value as
        // no record.
        SpUtil.putString(KEY_LIST + key, "");
        SpUtil.putString(KEY_LAST_PLAYED + key, "");
    }

    /**
     * @return 已下载的本地文件, 没有时为 null
     */
    public String getCachedUrl(VideoItemBean item) {
        String path = downloadedPath(item.getAliUrl());
        return path != null ? path : downloadedPath(item.getUrl());
    }

    /**
     * 记下已下载的视频及其使用时间
     */
    public void markCached(VideoItemBean item) {
        String path = getCachedUrl(item);
        if (path == null) {
            return;
        }
        Map<String, CachedVideo> cached = getCachedVideos();
        CachedVideo video = new CachedVideo();
        video.videoId = item.getVideoId();
        video.name = item.getVideoName();
        video.img = item.getImg();
        video.path = path;
        video.useTime = System.currentTimeMillis();
        // Keyed by path, so marking the same file again replaces its record and refreshes useTime.
        cached.put(path, video);
        saveCachedVideos(cached);
    }

    /**
     * 已下载的视频, 按文件路径; 文件已不在的记录被去掉
     */
    public Map<String, CachedVideo> getCachedVideos() {
        String json = SpUtil.getString(KEY_CACHED, "");
        Map<String, CachedVideo> cached = TextUtils.isEmpty(json) ? null
                : gson.fromJson(json, new TypeToken<LinkedHashMap<String, CachedVideo>>() {
        }.getType());
        if (cached == null) {
            return new LinkedHashMap<>();
        }
        // Records whose file is gone are dropped from the returned map only; the stored JSON keeps
        // them until the next save.
        cached.values().removeIf(video -> !new File(video.path).isFile());
        return cached;
    }

    public void saveCachedVideos(Map<String, CachedVideo> cached) {
        SpUtil.putString(KEY_CACHED, gson.toJson(cached));
    }

    private static String downloadedPath(String url) {
        // The file name is taken after the last '/', so a url without one is skipped; for example,
        // "a/b.mp4" is looked up by the MD5 of "b.mp4".
        if (TextUtils.isEmpty(url) || !url.contains("/")) {
            return null;
        }
        DownloadInfo info = DownloadManager.get().getIqyMvInfo(null,
                MD5.md5For32BitLowercase(url.substring(url.lastIndexOf("/") + 1)));
        // Only a download whose state equals 5 counts, and its path is the info's path with its
        // file type appended.
        return info.state == 5 ? info.path + info.fileType : null;
    }
}
