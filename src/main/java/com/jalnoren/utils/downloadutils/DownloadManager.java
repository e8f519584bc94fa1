/*
 * Downloads a URL to a file named path + fileType on a ThreadManager worker and reports the
 * outcome to a listener on the main thread. getDownloadInfo builds the DownloadInfo and marks it
 * finished when the target file already exists. download then either reports at once or fetches
 * through one shared OkHttpClient. The bytes go to a temporary file that replaces the target only
 * after the whole body is copied, so a partial download never sits under the final name. The same
 * DownloadInfo object is updated in place and handed back to the listener.
 */
package com.jalnoren.utils.downloadutils;

import android.text.TextUtils;

import com.jalnoren.app.C;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载: 后台下载到 .tmp 后改名, 结果在主线程回调
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * These values are written into DownloadInfo.state.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_DOWNLOADING = 2;
    private static final int STATE_FAILED = 4;
    private static final int STATE_FINISHED = 5;
    private static final String VIDEO_TYPE = ".mp4";
    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * One client serves all downloads, so connections and thread pools are shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static DownloadManager get() {
        return INSTANCE;
    }

    /**
     * @param fileType 扩展名 (含 .), 为空时取地址中的扩展名
     */
    public DownloadInfo getDownloadInfo(String url, String fileType, String name, String dir) {
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        // A null fileType falls back to the URL's extension, while an empty string is kept as
        // given.
        info.fileType = fileType != null ? fileType : extensionOf(url);
        // e.g. dir "/x/video" with name "abc" gives path "/x/video/abc", and with ".mp4" the file
        // becomes "/x/video/abc.mp4".
        info.path = new File(dir, name).getPath();
        // Only an existing regular file counts as finished; its size is not checked.
        info.state = new File(info.path + info.fileType).isFile() ? STATE_FINISHED : STATE_NONE;
        return info;
    }

    /**
     * 在线视频的缓存文件, 以 hash 命名
     */
    public DownloadInfo getIqyMvInfo(String url, String hash) {
        // Cached under C.Path.SELF_PATH + "video" with the .mp4 extension; a null hash is turned
        // into an empty name.
        return getDownloadInfo(url, VIDEO_TYPE, hash == null ? "" : hash, C.Path.SELF_PATH + "video");
    }

    /**
     * Both public entry points take the same path through download.
     */
    public void singleDownload(DownloadInfo info, DownloadListener listener) {
        download(info, listener);
    }

    public void downloadVideo(DownloadInfo info, DownloadListener listener) {
        download(info, listener);
    }

    private void download(final DownloadInfo info, final DownloadListener listener) {
        final File target = new File(info.path + info.fileType);
        // An existing target skips the network, but the listener is still called on the main
        // thread.
        if (target.isFile()) {
            info.state = STATE_FINISHED;
            notify(info, listener);
            return;
        }
        // A null or empty URL fails at once without starting a worker.
        if (TextUtils.isEmpty(info.url)) {
            info.state = STATE_FAILED;
            notify(info, listener);
            return;
        }
        // Set before the worker starts, so the caller sees the downloading state as soon as this
        // method returns.
        info.state = STATE_DOWNLOADING;
        ThreadManager.run(() -> {
            // The thread id in the name keeps two workers that fetch the same target from writing
            // to the same temp file.
            File temp = new File(target.getPath() + "." + Thread.currentThread().getId() + ".tmp");
            try (Response response = client.newCall(new Request.Builder().url(info.url).build()).execute()) {
                // isSuccessful covers codes 200 to 299; other codes and a missing body go to the
                // catch block like any other failure.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IllegalStateException("http " + response.code());
                }
                // Parent directories are created only after a successful response arrives.
                target.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream()) {
                    Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                // The move replaces any file that appeared at the target meanwhile, for example
                // one written by another worker.
                Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                info.state = STATE_FINISHED;
            } catch (Exception e) {
                // The temp file is removed whether the failure came from the request, the copy or
                // the move.
                temp.delete();
                BBLogUtil.e(TAG, info.url + ": " + e);
                info.state = STATE_FAILED;
            }
            // Reached after either branch, so the listener hears of success and failure alike.
            notify(info, listener);
        });
    }

    private static void notify(DownloadInfo info, DownloadListener listener) {
        if (listener != null) {
            // postTaskSafely runs the callback at once when already on the main thread, so a
            // short-circuit result can reach the listener before download returns.
            UIUtil.postTaskSafely(() -> listener.doDownload(info));
        }
    }

    private static String extensionOf(String url) {
        if (url == null) {
            return "";
        }
        // e.g. "a/b/v.mp4?t=1.5" gives "v.mp4?t=1.5", then "v.mp4", then ".mp4"; a name with no
        // dot gives "".
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    /**
     * Called for finished, failed or already-present downloads, always on the main thread.
     */
    public interface DownloadListener {
        void doDownload(DownloadInfo downloadInfo);
    }
}
