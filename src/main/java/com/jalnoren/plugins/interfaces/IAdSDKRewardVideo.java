/*
 * Declares reward-video loading from config items, readiness and in-progress checks, and showing
 * the video with a listener for the result.
 */
package com.jalnoren.plugins.interfaces;

import com.jalnoren.ad.BBADRewordVideoActionListener;
import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * 激励视频接口
 */
public interface IAdSDKRewardVideo {
    /**
     * @param showAfterLoad 加载完成后是否直接展示
     */
    void loadRewardVideo(List<AdConfigItemBean> list, boolean showAfterLoad);

    boolean isRewardVideoLoaded();

    /**
     * 是否正在加载
     */
    boolean isRewardVideoLoadind();

    void showRewardVideo(BBADRewordVideoActionListener listener);
}
