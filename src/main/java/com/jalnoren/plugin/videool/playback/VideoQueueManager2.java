/*
 * Builds and plays a video queue for one source id. A server list, or a list saved earlier for the
 * same source, is chosen according to the connection type and the download state, then copied into
 * the queue field. requestVideoList feeds refreshQueue, which picks the list and the start index
 * and then calls playByIndex. playByIndex plays a finished download when one exists; otherwise it
 * fetches fresh video info and hands the chosen url to playByUrl, which starts a download while
 * streaming. currentIndex is shared by playNext, resumePlayback and the verification callbacks,
 * and setListener must run first because every path calls the listener directly.
 */
package com.jalnoren.plugin.videool.playback;

import android.text.TextUtils;
import android.util.Pair;

import com.jalnoren.app.App;
import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.listeners.VerifyListener;
import com.jalnoren.plugin.videool.api.VideoApi2;
import com.jalnoren.plugin.videool.bean.VideoInfoBean;
import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.jalnoren.plugin.videool.manager.VideoCacheManager;
import com.jalnoren.plugin.videool.dialog.NetworkDialogHelper;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class VideoQueueManager2 implements VideoCacheManager {
    /**
     * The live queue. refreshQueue clears and refills this same list object instead of replacing
     * it, so the reference passed to onListUpdated and returned by getVideoList keeps showing
     * later refreshes.
     */
    private List<VideoItemBean> videoList = new ArrayList<>();
    private String sourceId;
    /**
     * When non-empty, refreshQueue keeps only items whose category equals it, and playNext stops
     * at the end of the list unless loopMode is set. When empty, the queue wraps around.
     */
    private String jobCategory;
    /**
     * Position in videoList of the item being played; playByIndex clamps it into range before
     * using it.
     */
    private int currentIndex;
    private QueueListener listener;
    /**
     * Subscription of the latest video info request, kept so that fetchVideoInfo can cancel a
     * pending request before it starts the next one.
     */
    private Disposable requestDisposable;
    private boolean loopMode;

    /**
     * Both network requests observe on AndroidSchedulers.mainThread(), so callbacks reached from
     * their responses arrive on the main thread; direct calls report on the caller's thread.
     */
    public interface QueueListener {
        void onListUpdated(List<VideoItemBean> videoList);

        void onIndexChanged(int position);

        /**
         * isLocal is true when url is the path of a finished download, and false when a remote url
         * is streamed while it downloads.
         */
        void onPlayUrl(boolean isLocal, String url);

        /**
         * Sent only by playNext, after the last item, when jobCategory is non-empty and loopMode
         * is off.
         */
        void onQueueFinished();

        /**
         * Sent by playByIndex just before onIndexChanged, and only when the queue is non-empty.
         */
        void onPrepare();

        void onEmpty();
    }

    /**
     * Only stores the settings; nothing is fetched or played until requestVideoList is called.
     */
    public VideoQueueManager2(String sourceId, String jobCategory,boolean loopMode) {
        this.sourceId = sourceId;
        this.jobCategory = jobCategory;
        this.loopMode = loopMode;
    }


    private String md5OfUrlTail(String url) {
        String fileName = null;
        if (!TextUtils.isEmpty(url) && url.contains("/")) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
            fileName = MD5.md5For32BitLowercase(fileName);
        }
        return fileName;
    }

    /**
     * 请求队列数据
     */
    public void requestVideoList() {
        // With no network the request is skipped, and refreshQueue(null) builds the queue from the
        // saved list alone.
        if (!NetUtil.isNetActive()) {
            refreshQueue(null);
            return;
        }
        //请求视频列表前打点
        AnalysisManager.recordEvent("D6CA4A76A5564BBFED61845790B53F64");
        String videoListUrl = UrlUtil.getVideoUrl();
        // The request runs on an IO thread and the result is handled on the main thread, so
        // refreshQueue and the listener run there.
        VideoApi2.getInstance()
                .getVideoList(videoListUrl, sourceId, "zh")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BBResponseObserver<BaseRespBean<List<VideoItemBean>>>() {
                    @Override
                    public void onSuccess(BaseRespBean<List<VideoItemBean>> bean) {
                        super.onSuccess(bean);
                        BBLogUtil.i("VideoQueueManager",new Gson().toJson(bean));
                        // A null body or a failure status still refreshes with null, so a saved
                        // list can be used; the status is reported to analytics.
                        if (bean != null && bean.isSuccess()) {
                            refreshQueue(bean.getData());
                            AnalysisManager.recordEvent("07C038067B05F32FF159F410E4C7A01B");
                        } else {
                            refreshQueue(null);
                            UmengAnalytics.get().sendEvent("A26859EEA87AD3BA41B314AA2BA2E7C2",
                                    "videolist response code:" + (bean != null ? bean.getStatus() : null));

                        }
                    }

                    @Override
                    public void onFail(Response<BaseRespBean<List<VideoItemBean>>> response, Throwable e) {
                        super.onFail(response, e);
                        // If e is null, e.toString() throws; the catch prints it, and refreshQueue
                        // has already run by then.
                        try {
                            refreshQueue(null);
                            UmengAnalytics.get().sendEvent("A26859EEA87AD3BA41B314AA2BA2E7C2", e.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取当前队列的视频列表
     */
    @Override
    public List<VideoItemBean> getVideoList() {
        // Returns the live list rather than a copy, so callers see later refreshes.
        return videoList;
    }

    /**
     * 播放下一个视频
     */
    @Override
    public void playNext() {
        // With 5 items and currentIndex 4, nextIndex becomes 5, which equals the size, so it
        // becomes 0 when jobCategory is empty or loopMode is set, and -1 otherwise. On an empty
        // queue, nextIndex 1 is not the size, so onIndexChanged(1) fires and playByIndex returns
        // without playing.
        int nextIndex = (currentIndex + 1);
        if (nextIndex == getVideoList().size()) {
            //-1代表列表播放完毕
            nextIndex = TextUtils.isEmpty(jobCategory) || loopMode ? 0 : -1;
        }
        if (nextIndex == -1) {
            listener.onQueueFinished();
        } else {
            // playByIndex sends onIndexChanged again, so the listener gets it twice for each
            // advance.
            listener.onIndexChanged(nextIndex);
            playByIndex(nextIndex);
        }
    }

    /**
     * 刷新队列
     */
    private void refreshQueue(List<VideoItemBean> videoList) {
        // Chooses the candidate list and start index by connection type (Wi-Fi, metered traffic,
        // or none), then filters it into the queue.
        List<VideoItemBean> tempList = new ArrayList<>();
        List<VideoItemBean> cachedList = VideoPlaybackCache.getInstance().getCachedList(sourceId);
        int newIndex = 0;
        if (NetUtil.isWiFiActive()) {
            // The two lists count as the same only by size. If either one is missing or their
            // sizes differ, the fresh list wins, and the saved one is used only when the fresh
            // list is empty.
            if (cachedList == null || videoList == null || (cachedList.size() != videoList.size())) {
                //播放网络视频列表
                if (videoList != null && !videoList.isEmpty()) {
                    tempList.addAll(videoList);
                } else if (cachedList != null && !cachedList.isEmpty()) {
                    tempList.addAll(cachedList);
                }
                // The cache for this source is cleared whenever the lists differ, so the saved
                // play info from the old list cannot point into the new one. A chosen cached list
                // is written back here.
                VideoPlaybackCache.getInstance().clearCache(sourceId);
                if ((videoList == null || videoList.isEmpty()) && !tempList.isEmpty()) {
                    VideoPlaybackCache.getInstance().saveVideoList(sourceId, tempList);
                }
            } else {
                //列表与缓存一致，从上次播放的视频开始
                tempList.addAll(videoList);
                //缓存记录的播放信息
                Pair<String, Long> pair = VideoPlaybackCache.getInstance().getLastPlayed(sourceId);
                // Resume at the first item whose id matches the saved last-played id; with no
                // match, the start stays 0.
                if (pair != null && !TextUtils.isEmpty(pair.first)) {
                    for (int i = 0; i < tempList.size(); i++) {
                        VideoItemBean bean = tempList.get(i);
                        if (pair.first.equals(bean.getVideoId())) {
                            newIndex = i;
                            long playedPos = pair.second;
                            break;
                        }
                    }
                }
            }
        } else {
            // On metered traffic the whole list is kept, but play starts at the first item with a
            // cached url. For example, if items 0 and 1 are uncached and item 2 is cached,
            // newIndex is 2; if none are cached, it stays 0.
            if (NetUtil.isUseTraffic()) {
                //流量播放模式，从第一个已下载的视频开始播放
                if (videoList != null && !videoList.isEmpty()) {
                    tempList.addAll(videoList);
                } else if (cachedList != null && !cachedList.isEmpty()) {
                    tempList.addAll(cachedList);
                }
                for (int i = 0; i < tempList.size(); i++) {
                    VideoItemBean bean = tempList.get(i);
                    String localUrl = VideoPlaybackCache.getInstance().getCachedUrl(bean);
                    if (TextUtils.isEmpty(localUrl)) {
                        continue;
                    }
                    newIndex = i;
                    break;
                }
            } else {
                //无流量，离线播放模式
                if (videoList != null && !videoList.isEmpty()) {
                    tempList = new ArrayList<>();
                    for (int i = 0; i < videoList.size(); i++) {
                        VideoItemBean bean = videoList.get(i);
                        String localUrl = VideoPlaybackCache.getInstance().getCachedUrl(bean);
                        if (TextUtils.isEmpty(localUrl)) {
                            continue;
                        }
                        tempList.add(bean);
                    }
                } else if (cachedList != null && !cachedList.isEmpty()) {
                    tempList = new ArrayList<>();
                    for (int i = 0; i < cachedList.size(); i++) {
                        VideoItemBean bean = cachedList.get(i);
                        String localUrl = VideoPlaybackCache.getInstance().getCachedUrl(bean);
                        if (TextUtils.isEmpty(localUrl)) {
                            continue;
                        }
                        tempList.add(bean);
                    }
                }
            }
        }
        // Clearing in place keeps the list object that the listener already holds.
        this.videoList.clear();
        if (!tempList.isEmpty()) {
            // The start index is reset because positions in tempList don't match the filtered
            // list. If no item matches, the listener still gets an empty onListUpdated,
            // playByIndex returns early, and onEmpty is not sent.
            if (!TextUtils.isEmpty(jobCategory)) {
                //过滤选中的jobCategory
                for (VideoItemBean bean : tempList) {
                    if (TextUtils.equals(jobCategory, bean.getJobCtegory())) {
                        this.videoList.add(bean);
                    }
                }
                //过滤后从头播放
                newIndex = 0;
            } else {
                this.videoList.addAll(tempList);

            }
            currentIndex = newIndex;
            listener.onListUpdated(this.videoList);
            playByIndex(newIndex);
            // This tests the parameter, not the field, so only a fresh non-empty server list is
            // written to the cache here.
            if (videoList != null && !videoList.isEmpty()) {
                VideoPlaybackCache.getInstance().saveVideoList(sourceId, videoList);
            }
        } else {
            // Which dialog is shown depends only on whether any network is active.
            if (!NetUtil.isNetActive()) {
                NetworkDialogHelper.getInstance().showNoNetworkDialog(App.get());
            } else {
                NetworkDialogHelper.getInstance().showNetworkDialog(App.get());
            }
            listener.onEmpty();
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlayback() {
        // Captured before the asynchronous verification, so the callback replays the item that was
        // current when resume was asked for, even if currentIndex changes meanwhile.
        final int savedIndex = currentIndex;
        if (!NetUtil.isNetActive()) {
            NetworkDialogHelper.getInstance().showNoNetworkDialog(App.get());
        } else {
            // On metered traffic the user must be verified first; a failed verification does
            // nothing.
            if (NetUtil.isUseTraffic() && !TrafficVerifier.isVerified()) {
                TrafficVerifier.startVerify(9004, new VerifyListener() {
                    @Override
                    public void verifySuccessful() {
                        playByIndex(savedIndex);
                    }

                    @Override
                    public void verifyFailure(boolean isUseLocal) {

                    }
                });
            } else {
                // An empty queue is fetched again, and refreshQueue then starts playback.
                if (getVideoList() == null || getVideoList().size() == 0) {
                    requestVideoList();
                } else {
                    playByIndex(savedIndex);
                }
            }
        }
    }

    /**
     * Looks up the download record by hashed name and returns its path joined with its file type
     * once the record is complete; an empty key returns null without a lookup.
     */
    private String getDownloadedPath(String tail) {
        if (TextUtils.isEmpty(tail)) {
            return null;
        }
        DownloadInfo info = DownloadManager.get().getIqyMvInfo(null, tail);
        //5：已下载完成
        if (info.state == 5) {
            return info.path + info.fileType;
        }
        return null;
    }

    /**
     * 根据下标播放
     */
    @Override
    public void playByIndex(int index) {
        BBLogUtil.d("playByIndex:" + index);
        if (videoList == null || videoList.size() == 0) {
            return;
        }
        // An out-of-range index falls back to 0 instead of being rejected, so -1, or 7 on a
        // five-item list, plays item 0.
        currentIndex = (index < 0 || index >= videoList.size()) ? 0 : index;
        listener.onPrepare();
        listener.onIndexChanged(currentIndex);
        VideoItemBean bean = videoList.get(currentIndex);
        // Stores this item id for the source with position 0 before any url is chosen.
        VideoPlaybackCache.getInstance().savePlaybackPosition(sourceId, bean.getVideoId(), 0);
        String aliUrl = bean.getAliUrl();
        String url = bean.getUrl();
        // An item with neither url sends onEmpty and shows the no-network dialog, even when a
        // network is up.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(aliUrl)) {
            listener.onEmpty();
            NetworkDialogHelper.getInstance().showNoNetworkDialog(App.get());
            return;
        }
        //检查缓存
        String localPath = getDownloadedPath(md5OfAliUrlTail(aliUrl));
        if (!TextUtils.isEmpty(localPath)) {
            listener.onPlayUrl(true, localPath);
            VideoPlaybackCache.getInstance().markCached(bean);
            return;
        }
        localPath = getDownloadedPath(md5OfUrlTail(url));
        if (!TextUtils.isEmpty(localPath)) {
            listener.onPlayUrl(true, localPath);
            VideoPlaybackCache.getInstance().markCached(bean);
            return;
        }
        // Nothing is downloaded, so the item must stream. That needs an active network and, on
        // metered traffic, verification. Unlike resumePlayback, the success callback reads
        // currentIndex when it runs.
        if (!NetUtil.isNetActive()) {
            listener.onEmpty();
            NetworkDialogHelper.getInstance().showNoNetworkDialog(App.get());
        } else if (NetUtil.isUseTraffic() && !TrafficVerifier.isVerified()) {
            listener.onEmpty();
            TrafficVerifier.startVerify(9003, new VerifyListener() {
                @Override
                public void verifySuccessful() {
                    playByIndex(currentIndex);
                }

                @Override
                public void verifyFailure(boolean isUseLocal) {

                }
            });
        } else {
            fetchVideoInfo(bean);
        }
    }

    /**
     * Chooses the stream url in this order: a fresh aliUrl, which is also stored on the item so
     * later download lookups use it, then a fresh url, then the item's own aliUrl, then its own
     * url. A failed or unsuccessful response goes straight to the item's own urls.
     */
    public void fetchVideoInfo(final VideoItemBean bean) {
        // Cancelling the pending request stops a late response for an earlier item from starting
        // playback after the user has moved on.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        String videoInfoUrl = UrlUtil.getVideoInfoUrl();
        VideoApi2.getInstance()
                .getVideoInfo(videoInfoUrl, bean.getVideoId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BBResponseObserver<BaseRespBean<VideoInfoBean>>() {
                    @Override
                    public void onSuccess(BaseRespBean<VideoInfoBean> bean1) {
                        super.onSuccess(bean1);
                        if (bean1 != null && bean1.isSuccess() && bean1.getData() != null) {
                            if (!TextUtils.isEmpty(bean1.getData().getAliUrl())) {
                                bean.setAliUrl(bean1.getData().getAliUrl());
                                playByUrl(bean, bean1.getData().getAliUrl());
                            } else if (!TextUtils.isEmpty(bean1.getData().getUrl())) {
                                playByUrl(bean, bean1.getData().getUrl());
                            } else {
                                playByUrl(bean, !TextUtils.isEmpty(bean.getAliUrl()) ? bean.getAliUrl() : bean.getUrl());
                            }
                        } else {
                            if (!TextUtils.isEmpty(bean.getAliUrl())) {
                                playByUrl(bean, bean.getAliUrl());
                            } else {
                                playByUrl(bean, bean.getUrl());
                            }
                        }
                    }

                    @Override
                    public void onFail(Response<BaseRespBean<VideoInfoBean>> response, Throwable e) {
                        super.onFail(response, e);
                        try {
                            if (!TextUtils.isEmpty(bean.getAliUrl())) {
                                playByUrl(bean, bean.getAliUrl());
                            } else {
                                playByUrl(bean, bean.getUrl());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Storing the disposable here is what lets the next fetchVideoInfo call
                        // cancel this request.
                        requestDisposable = disposable;
                    }
                });
    }

    /**
     * Downloads and streams at the same time. The download is keyed by the hashed tail of playUrl,
     * which matches the keys playByIndex looks up. The item is marked cached only when the
     * download reports state 5, while streaming starts at once.
     */
    private void playByUrl(final VideoItemBean bean, String playUrl) {
        BBLogUtil.d("playByVideoItemBean url:" + playUrl);
        //下载播放
        DownloadManager.get().downloadVideo(DownloadManager.get().getIqyMvInfo(playUrl, md5OfAliUrlTail(playUrl)),
                new DownloadManager.DownloadListener() {
                    @Override
                    public void doDownload(DownloadInfo downloadInfo) {
                        if (downloadInfo.state == 5) {
                            VideoPlaybackCache.getInstance().markCached(bean);
                        }
                    }
                });
        //有可能正在下载,播放网络播放
        this.listener.onPlayUrl(false, playUrl);
    }


    /**
     * Same computation as md5OfUrlTail: the lowercase MD5 of the text after the last slash, or
     * null when the url is empty or has no slash.
     */
    private String md5OfAliUrlTail(String aliUrl) {
        String fileName = null;
        if (!TextUtils.isEmpty(aliUrl) && aliUrl.contains("/")) {
            //截取最后一段名字
            fileName = aliUrl.substring(aliUrl.lastIndexOf("/") + 1);
            fileName = MD5.md5For32BitLowercase(fileName);
        }
        return fileName;
    }

    /**
     * 获取当前播放的视频元素
     */
    public VideoItemBean getCurrentItem() {
        // Returns null when the index is past the end, for example after a refresh left the queue
        // empty.
        if (videoList == null || currentIndex >= videoList.size()) {
            return null;
        }
        return videoList.get(currentIndex);
    }

    /**
     * Must be called before requestVideoList or any play method, because they call the listener
     * directly.
     */
    public void setListener(QueueListener listener) {
        this.listener = listener;
    }

}
