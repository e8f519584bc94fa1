/*
 * Defines the callbacks a video playback queue uses to tell the player page about list changes,
 * the current index, the URL to play, preparation and an empty queue.
 */
package com.jalnoren.plugin.videool.playback;

import com.jalnoren.plugin.videool.bean.VideoItemBean;

import java.util.List;

/**
 * 播放页与播放队列之间的约定
 */
public interface VideoPlayerContract {

    interface QueueListener {
        void onListUpdated(List<VideoItemBean> videoList);

        void onIndexChanged(int position);

        /**
         * @param isLocal url 为已下载的本地文件
         */
        void onPlayUrl(boolean isLocal, String url);

        void onPrepare();

        void onEmpty();
    }
}
