/*
 * Builds and plays a video playlist for one id. loadVideoList fetches the list, and
 * updateVideoList merges it with the cached list according to the network state, picks a start
 * index and calls playByIndex. playByIndex plays a finished download when one exists; otherwise it
 * checks the network and traffic verification, then requestVideoInfo resolves a URL and playUrl
 * streams it while downloading a copy. videoList, currentIndex and the in-flight request are
 * shared across these calls. attachCallback must run before any list or play method, because the
 * listener is called without a null check.
 */
package com.jalnoren.plugin.videool.playback;

import android.text.TextUtils;
import android.util.Pair;

import com.jalnoren.app.App;
import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.listeners.VerifyListener;
import com.jalnoren.plugin.videool.api.VideoApi;
import com.jalnoren.plugin.videool.api.VideoApi2;
import com.jalnoren.plugin.videool.bean.OttVideoItemBean;
import com.jalnoren.plugin.videool.bean.VideoInfoBean;
import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.jalnoren.plugin.videool.dialog.NetworkDialogHelper;
import com.jalnoren.plugin.videool.manager.VideoCacheManager;
import com.jalnoren.plugin.videool.playback.VideoPlayerContract.QueueListener;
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

import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 视频播放队列管理类
 */
public class VideoQueueManager implements VideoCacheManager {

    /**
     * Cleared and refilled in place by updateVideoList, so the object handed to onListUpdated and
     * returned by getVideoList stays the same instance.
     */
    private List<VideoItemBean> videoList = new ArrayList<>();
    /**
     * Set by updateVideoList and by playByIndex (which clamps it into range), and read by
     * playNext, playCurrentVideo and getCurrentVideo.
     */
    private int currentIndex;
    /**
     * Sent as the list request id and used through getVideoId2 as the key for every cache entry of
     * this list.
     */
    private String videoId;

    private QueueListener callback;

    public VideoQueueManager(String videoId) {
        this.videoId = videoId;
    }

    /**
     * 进行md5加密获取hash
     */
    private String hashFileName(String name) {
        String hash = null;
        // Hashes only the text after the last slash, so "a/b/clip.mp4" hashes "clip.mp4"; a null
        // or empty name, or one without a slash, gives null, which getDownloadedPath treats as not
        // downloaded.
        if (!TextUtils.isEmpty(name) && name.contains("/")) {
            hash = MD5.md5For32BitLowercase(name.substring(name.lastIndexOf("/") + 1));
        }
        return hash;
    }


    public String getVideoId2() {
        // The concatenation turns a null videoId into the text "null" rather than returning null.
        return "" + videoId;
    }

    public void loadVideoList() {
        // With no network the request is skipped and updateVideoList works from the cached list
        // alone.
        if (!NetUtil.isNetActive()) {
            updateVideoList(null);
            return;
        }
        AnalysisManager.recordEvent("D6CA4A76A5564BBFED61845790B53F64");
        RequestBody body = NetUtil.createRequestBody()
                .addParameter("id", videoId)
                .addParameter("lang", "zh")
                .build();

        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // updateVideoList and the listener calls run there.
        VideoApi.VideoListApi.getInstance().fetchList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BBResponseObserver<BaseRespBean<List<OttVideoItemBean>>>() {
                    @Override
                    public void onSuccess(BaseRespBean<List<OttVideoItemBean>> listBaseRespBean) {
                        super.onSuccess(listBaseRespBean);
                        BBLogUtil.i("VideoQueueManager", new Gson().toJson(listBaseRespBean));
                        if (listBaseRespBean != null && listBaseRespBean.isSuccess()) {
                            // Each returned item becomes a VideoItemBean with id, name and image
                            // copied and standby_url stored as aliUrl; url is not set here.
                            List<VideoItemBean> list = new ArrayList<>();
                            for (OttVideoItemBean item : listBaseRespBean.getData()) {
                                VideoItemBean itemBean = new VideoItemBean();
                                itemBean.setVideoId(item.getId());
                                itemBean.setVideoName(item.getName());
                                itemBean.setImg(item.getImg());
                                itemBean.setAliUrl(item.getStandby_url());
                                list.add(itemBean);
                            }
                            updateVideoList(list);
                            AnalysisManager.recordEvent("07C038067B05F32FF159F410E4C7A01B");
                        } else {
                            // A null or unsuccessful response falls back to the cache like the
                            // no-network case, and the status (or null) is reported.
                            updateVideoList(null);
                            UmengAnalytics.get().sendEvent("A26859EEA87AD3BA41B314AA2BA2E7C2", "videolist response code:" + (listBaseRespBean != null ? listBaseRespBean.getStatus() : null));
                        }
                    }

                    @Override
                    public void onFail(Response<BaseRespBean<List<OttVideoItemBean>>> response, Throwable throwable) {
                        super.onFail(response, throwable);
                        // The fallback and report are wrapped so that an exception inside them is
                        // only printed and does not escape the observer.
                        try {
                            updateVideoList(null);
                            UmengAnalytics.get().sendEvent("A26859EEA87AD3BA41B314AA2BA2E7C2", throwable.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    @Override
    public List<VideoItemBean> getVideoList() {
        return videoList;
    }

    @Override
    public void playNext() {
        int index = 0;
        // Wraps to the first item after the last: with 5 items, index 4 goes to 0 and index 2 goes
        // to 3; onIndexChanged fires here and again inside playByIndex.
        if (currentIndex + 1 != getVideoList().size()) {
            index = currentIndex + 1;
        }
        callback.onIndexChanged(index);
        playByIndex(index);
    }

    public void attachCallback(QueueListener callback) {
        this.callback = callback;
    }

    private void updateVideoList(List<VideoItemBean> list) {
        // Stays 0 unless a branch below finds a better start item.
        int newCurrentIndex = 0;
        List<VideoItemBean> newList = new ArrayList<>();
        // The cached list is read before the WiFi branch may clear the cache.
        List<VideoItemBean> oldList = VideoPlaybackCache.getInstance().getCachedList(getVideoId2());
        if (NetUtil.isWiFiActive()) {
            // A fetched list of the same size as the cache is taken as unchanged, and playback
            // resumes at the last played id: with 10 items and that id at position 3, playback
            // starts at 3, and if the id is not found it starts at 0.
            if (oldList != null && list != null && oldList.size() == list.size()) {
                //佐证列表还是没有变化，只是更新播放位置
                newList.addAll(list);
                Pair<String, Long> pair = VideoPlaybackCache.getInstance().getLastPlayed(getVideoId2());
                if (pair != null && !TextUtils.isEmpty(pair.first)) {
                    for (int j = 0; j < newList.size(); j++) {
                        if (pair.first.equals(newList.get(j).getVideoId())) {
                            pair.second.longValue();
                            newCurrentIndex = j;
                            break;
                        }
                    }
                }
            } else {
                // 只要接口和缓存有一个列表不为空，就使用对应的列表
                if (list != null && !list.isEmpty()) {
                    newList.addAll(list);
                } else if (oldList != null && !oldList.isEmpty()) {
                    newList.addAll(oldList);
                }
                // Clears the cache; a chosen cached list is written back here, a fetched list by
                // saveVideoList below.
                VideoPlaybackCache.getInstance().clearCache(getVideoId2());
                if ((list == null || list.isEmpty()) && !newList.isEmpty()) {
                    VideoPlaybackCache.getInstance().saveVideoList(getVideoId2(), newList);
                }
            }
        } else if (NetUtil.isUseTraffic()) {
            // On metered data the fetched list is preferred, and playback starts at the first item
            // that has a cached URL so no data is needed when possible; if none has one, it starts
            // at 0.
            if (list != null && !list.isEmpty()) {
                newList.addAll(list);
            } else if (oldList != null && !oldList.isEmpty()) {
                newList.addAll(oldList);
            }
            for (int i = 0; i < newList.size(); i++) {
                VideoItemBean item = newList.get(i);
                if (!TextUtils.isEmpty(VideoPlaybackCache.getInstance().getCachedUrl(item))) {
                    newCurrentIndex = i;
                    break;
                }
            }
        } else {
            // Otherwise only items with a cached URL are kept, taken from the fetched list or else
            // the cache: 5 items with 2 cached give a 2-item list that starts at 0.
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    VideoItemBean item = list.get(i);
                    if (!TextUtils.isEmpty(VideoPlaybackCache.getInstance().getCachedUrl(item))) {
                        newList.add(item);
                    }
                }
            } else {
                if (oldList != null && !oldList.isEmpty()) {
                    for (int i = 0; i < oldList.size(); i++) {
                        VideoItemBean item = oldList.get(i);
                        if (!TextUtils.isEmpty(VideoPlaybackCache.getInstance().getCachedUrl(item))) {
                            newList.add(item);
                        }
                    }
                }
            }
        }
        // The playlist is emptied even when nothing was found, so an empty result leaves no stale
        // items.
        videoList.clear();
        if (!newList.isEmpty()) {
            videoList.addAll(newList);
            currentIndex = newCurrentIndex;
            // The listener gets the new list before playback of the chosen index begins.
            callback.onListUpdated(videoList);
            playByIndex(currentIndex);
            // Only a fetched list is saved here; a list taken from the cache is not written again
            // at this point.
            if (list != null && !list.isEmpty()) {
                VideoPlaybackCache.getInstance().saveVideoList(getVideoId2(), list);
            }
        } else {
            // The dialog depends on whether any network is active, and onEmpty is called in both
            // cases.
            if (!NetUtil.isNetActive()) {
                NetworkDialogHelper.getInstance().showNoNetworkDialog(App.get());
            } else {
                NetworkDialogHelper.getInstance().showNetworkDialog(App.get());
            }
            callback.onEmpty();
        }
    }

    public void playCurrentVideo() {
        // The index is captured now, so a later successful verification plays this item even if
        // currentIndex has changed meanwhile.
        int index = currentIndex;
        if (!NetUtil.isNetActive()) {
            NetworkDialogHelper.getInstance().showNoNetworkDialog(App.get());
        } else if (NetUtil.isUseTraffic() && !TrafficVerifier.isVerified()) {
            //流量验证
            TrafficVerifier.startVerify(9004, new VerifyListener() {
                // A failed verification does nothing: no item plays and no listener method is
                // called.
                @Override
                public void verifyFailure(boolean isHideVerify) {
                }

                @Override
                public void verifySuccessful() {
                    playByIndex(index);
                }
            });
        } else {
            // An empty playlist triggers a fresh load, and updateVideoList then starts playback
            // itself.
            if (getVideoList() != null && getVideoList().size() != 0) {
                playByIndex(index);
            } else {
                loadVideoList();
            }
        }
    }

    /**
     * 获取下载的路径
     */
    private String getDownloadedPath(String hash) {
        if (TextUtils.isEmpty(hash)) {
            return null;
        }
        // The lookup uses the hash alone, with a null URL.
        DownloadInfo downloadInfo = DownloadManager.get().getIqyMvInfo(null, hash);
        String path = null;
        // Only state 5 yields a path, formed by joining path and fileType with no separator; any
        // other state returns null.
        if (downloadInfo.state == 5) {
            path = downloadInfo.path + downloadInfo.fileType;
        }
        return path;
    }

    @Override
    public void playByIndex(int index) {
        BBLogUtil.d("playByIndex:" + index);
        // An empty playlist returns before any listener call.
        if (videoList == null || videoList.size() == 0) {
            return;
        }
        // An out-of-range index such as -1 or the list size is reset to 0 rather than rejected.
        if (index < 0 || index >= videoList.size()) {
            index = 0;
        }
        currentIndex = index;
        callback.onPrepare();
        callback.onIndexChanged(currentIndex);
        VideoItemBean itemBean = videoList.get(index);
        // Position 0 is recorded for this item under the list id before the playability checks, so
        // it is stored even when the later steps fail.
        VideoPlaybackCache.getInstance().savePlaybackPosition(getVideoId2(), itemBean.getVideoId(), 0);
        //首先判断视频有没有缓存
        String aliUrl = itemBean.getAliUrl();
        String url = itemBean.getUrl();
        // With neither URL present, the no-network dialog is shown whatever the actual network
        // state.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(aliUrl)) {
            callback.onEmpty();
            NetworkDialogHelper.getInstance().showNoNetworkDialog(App.get());
            return;
        }
        //先使用阿里云播放，然后网易
        //视频已经下载好了
        String downloadedPath = getDownloadedPath(hashUrlTail(aliUrl));
        // A finished download of the aliUrl tail is tried first, then one of the url file name;
        // either plays locally with true, marks the item cached and needs no network.
        if (!TextUtils.isEmpty(downloadedPath)) {
            callback.onPlayUrl(true, downloadedPath);
            VideoPlaybackCache.getInstance().markCached(itemBean);
            return;
        } else {
            //视频已经下载好了
            downloadedPath = getDownloadedPath(hashFileName(url));
            if (!TextUtils.isEmpty(downloadedPath)) {
                callback.onPlayUrl(true, downloadedPath);
                VideoPlaybackCache.getInstance().markCached(itemBean);
                return;
            }
        }
        // Streaming needs a network, so without one the listener gets onEmpty and the no-network
        // dialog is shown.
        if (!NetUtil.isNetActive()) {
            callback.onEmpty();
            NetworkDialogHelper.getInstance().showNoNetworkDialog(App.get());
        } else if (NetUtil.isUseTraffic() && !TrafficVerifier.isVerified()) {
            // onEmpty is sent before verification starts; on success playByIndex re-runs with
            // currentIndex as it is at that moment, repeating every check.
            callback.onEmpty();
            //流量验证
            TrafficVerifier.startVerify(9003, new VerifyListener() {
                @Override
                public void verifyFailure(boolean isHideVerify) {

                }

                @Override
                public void verifySuccessful() {
                    playByIndex(currentIndex);
                }
            });
        } else {
            //获取视频地址
            requestVideoInfo(itemBean);
        }
    }

    /**
     * Any earlier request still running is disposed first, so only the most recent item's result
     * reaches playUrl.
     */
    public void requestVideoInfo(final VideoItemBean item) {
        //关闭上一次请求。
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        String url = UrlUtil.getVideoInfoUrl();
        VideoApi2.getInstance().getVideoInfo(url, item.getVideoId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BBResponseObserver<BaseRespBean<VideoInfoBean>>() {
                    @Override
                    public void onSuccess(BaseRespBean<VideoInfoBean> infoBean) {
                        super.onSuccess(infoBean);
                        // URL preference: a returned aliUrl (also stored on the item so later
                        // download lookups hash it), then a returned url, then the item's own
                        // aliUrl, then its url.
                        if (infoBean != null && infoBean.isSuccess() && infoBean.getData() != null) {
                            if (!TextUtils.isEmpty(infoBean.getData().getAliUrl())) {
                                item.setAliUrl(infoBean.getData().getAliUrl());
                                playUrl(item, infoBean.getData().getAliUrl());
                            } else if (!TextUtils.isEmpty(infoBean.getData().getUrl())) {
                                playUrl(item, infoBean.getData().getUrl());
                            } else {
                                playUrl(item, !TextUtils.isEmpty(item.getAliUrl()) ? item.getAliUrl() : item.getUrl());
                            }
                        } else {
                            // A null or unsuccessful response falls back to the item's aliUrl, or
                            // else its url.
                            if (!TextUtils.isEmpty(item.getAliUrl())) {
                                playUrl(item, item.getAliUrl());
                            } else {
                                playUrl(item, item.getUrl());
                            }
                        }
                    }

                    @Override
                    public void onFail(Response<BaseRespBean<VideoInfoBean>> response, Throwable throwable) {
                        super.onFail(response, throwable);
                        // Same fallback on a failed request; an exception here is only printed.
                        try {
                            if (!TextUtils.isEmpty(item.getAliUrl())) {
                                playUrl(item, item.getAliUrl());
                            } else {
                                playUrl(item, item.getUrl());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The disposable is kept so the next requestVideoInfo call can cancel this
                        // request.
                        request = d;
                    }
                });
    }

    /**
     * Starts a download of the URL keyed by the hash of its tail, and the listener marks the item
     * cached once the download reaches state 5.
     */
    private void playUrl(final VideoItemBean item, String url) {
        BBLogUtil.d("playByVideoItemBean url:" + url);
        DownloadInfo downloadInfo = DownloadManager.get().getIqyMvInfo(url, hashUrlTail(url));
        DownloadManager.get().downloadVideo(downloadInfo, new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(DownloadInfo downloadInfo) {
                if (downloadInfo.state == 5) {
                    VideoPlaybackCache.getInstance().markCached(item);
                }
            }
        });

        // Streaming starts right away with false, without waiting for the download.
        callback.onPlayUrl(false, url);
    }

    private String hashUrlTail(String url) {
        String hash = null;
        // Same computation as hashFileName, so a URL downloaded by playUrl is found again by
        // playByIndex: ".../v/abc.mp4" is stored under the hash of "abc.mp4" and looked up the
        // same way.
        if (!TextUtils.isEmpty(url) && url.contains("/")) {
            hash = MD5.md5For32BitLowercase(url.substring(url.lastIndexOf("/") + 1));
        }
        return hash;
    }

    public VideoItemBean getCurrentVideo() {
        // currentIndex is never negative here, as it is only set from the clamped playByIndex
        // index or a list position; an empty list gives null.
        if (videoList != null && currentIndex < videoList.size()) {
            return videoList.get(currentIndex);
        }
        return null;
    }

    /**
     * Null until the first requestVideoInfo call subscribes; then holds the latest request so it
     * can be disposed.
     */
    private Disposable request;

}
