/*
 * Common view of both play queues, which VideoOlActivity uses to advance to the next video.
 */
package com.jalnoren.plugin.videool.manager;

import com.jalnoren.plugin.videool.bean.VideoItemBean;

import java.util.List;

/**
 * 视频播放队列
 */
public interface VideoCacheManager {
    List<VideoItemBean> getVideoList();

    void playNext();

    void playByIndex(int index);
}
