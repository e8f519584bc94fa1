/*
 * Builds a black full-screen FrameLayout with a centered VideoView, picks a queue from the intent
 * extras and forwards its callbacks. onPlayUrl plays, while onPrepare and onEmpty stop playback.
 * Each completion asks the queue for the next video through the VideoCacheManager view both queues
 * share. PlayMovieNotifier gets FLAG_ON once the queue is set up and FLAG_OFF in onDestroy.
 */
package com.jalnoren.plugin.videool.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.plugin.videool.PluginVideoOl;
import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.jalnoren.plugin.videool.manager.VideoCacheManager;
import com.jalnoren.plugin.videool.playback.PlayMovieNotifier;
import com.jalnoren.plugin.videool.playback.VideoPlayerContract;
import com.jalnoren.plugin.videool.playback.VideoQueueManager;
import com.jalnoren.plugin.videool.playback.VideoQueueManager2;
import com.jalnoren.utils.BBLogUtil;

import java.io.File;
import java.util.List;

/**
 * 在线视频页: 播放队列的当前视频, 播完接着播下一个
 * 合集(EXTRA_ALBUM_ID)用 VideoQueueManager, MV(EXTRA_APP_KEY, EXTRA_CATEGORY, EXTRA_CYCLE)用 VideoQueueManager2
 */
public class VideoOlActivity extends BaseAppActivity {
    private static final String TAG = "VideoOlActivity";
    public static final String EXTRA_ALBUM_ID = "albumId";
    public static final String EXTRA_APP_KEY = "appKey";
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_CYCLE = "isCycle";

    private VideoView videoView;
    private VideoCacheManager queue;

    @Override
    public View initContentView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void initData() {
        // It fires only when a video ends, and queue is assigned below before the list load
        // starts.
        videoView.setOnCompletionListener(mp -> queue.playNext());
        String albumId = getIntent().getStringExtra(EXTRA_ALBUM_ID);
        // hasExtra decides, not the value: toVideoAlbum puts the extra even when albumId is null,
        // so a null id still takes the album branch.
        if (getIntent().hasExtra(EXTRA_ALBUM_ID)) {
            VideoQueueManager album = new VideoQueueManager(albumId);
            album.attachCallback(new VideoPlayerContract.QueueListener() {
                @Override
                public void onListUpdated(List<VideoItemBean> videoList) {
                    BBLogUtil.d(TAG, "album list " + videoList.size());
                }

                @Override
                public void onIndexChanged(int position) {
                }

                @Override
                public void onPlayUrl(boolean isLocal, String url) {
                    play(isLocal, url);
                }

                @Override
                public void onPrepare() {
                    videoView.stopPlayback();
                }

                @Override
                public void onEmpty() {
                    videoView.stopPlayback();
                }
            });
            // Assigned before loadVideoList, so the completion listener already has a queue for
            // any video that the load starts.
            queue = album;
            album.loadVideoList();
        } else {
            VideoQueueManager2 page = new VideoQueueManager2(getIntent().getStringExtra(EXTRA_APP_KEY),
                    getIntent().getStringExtra(EXTRA_CATEGORY), getIntent().getBooleanExtra(EXTRA_CYCLE, true));
            page.setListener(new VideoQueueManager2.QueueListener() {
                @Override
                public void onListUpdated(List<VideoItemBean> videoList) {
                    BBLogUtil.d(TAG, "mv list " + videoList.size());
                }

                @Override
                public void onIndexChanged(int position) {
                }

                @Override
                public void onPlayUrl(boolean isLocal, String url) {
                    play(isLocal, url);
                }

                @Override
                public void onQueueFinished() {
                    // Only the MV queue reports an end; the album listener here has no such
                    // callback, so an album page stays open.
                    finish();
                }

                @Override
                public void onPrepare() {
                    videoView.stopPlayback();
                }

                @Override
                public void onEmpty() {
                    videoView.stopPlayback();
                }
            });
            queue = page;
            page.requestVideoList();
        }
        PlayMovieNotifier.sendPlayMovieCallback(PlayMovieNotifier.FLAG_ON);
    }

    private void play(boolean isLocal, String url) {
        // A null or empty url is ignored, and whatever is playing stays untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BBLogUtil.d(TAG, "play " + url);
        if (isLocal) {
            // A local file is reported as used before it plays; failures there are only logged.
            PluginVideoOl.markVideoUsed(new File(url));
        }
        videoView.setVideoPath(url);
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Playback stops before the off notice is sent and before the base class tears down.
        videoView.stopPlayback();
        PlayMovieNotifier.sendPlayMovieCallback(PlayMovieNotifier.FLAG_OFF);
        super.onDestroy();
    }
}
