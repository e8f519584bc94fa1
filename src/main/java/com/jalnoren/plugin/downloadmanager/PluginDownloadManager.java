/*
 * Downloads one file from a URL to a given path through the shared DownloadManager and reports the
 * outcome to a DownloadListener. startSimpleDownload first applies the optional WiFi-only rule. It
 * then splits the target path into file name and folder for the request, calls onStart and starts
 * a single download. The completion callback maps the DownloadInfo state onto onFailed or
 * onCompleted, and every callback receives the same BaseDownloadInfo built from the caller's url
 * and path.
 */
package com.jalnoren.plugin.downloadmanager;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.plugins.interfaces.IDownloadManager;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;

import java.io.File;

/**
 * 下载组件: 单个文件下载到指定路径, 由 downloadutils.DownloadManager 完成
 */
public class PluginDownloadManager extends AppModule<IDownloadManager> implements IDownloadManager {
    /**
     * 失败原因: 只允许 WiFi 下载而当前不是 WiFi
     */
    public static final int REASON_NOT_WIFI = 1;
    /**
     * 失败原因: 下载失败
     */
    public static final int REASON_DOWNLOAD_FAILED = 2;

    private static final int STATE_FAILED = 4;

    public PluginDownloadManager(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.DownloadManager;
    }

    @Override
    public IDownloadManager getModuleImpl() {
        return this;
    }

    @Override
    public void startSimpleDownload(String url, String path, boolean isWifiOnly, final DownloadListener listener) {
        final BaseDownloadInfo baseInfo = new BaseDownloadInfo(url, path);
        // When WiFi is required but inactive, nothing is downloaded and onStart is never called;
        // the only callback is onFailed with REASON_NOT_WIFI.
        if (isWifiOnly && !NetUtil.isWiFiActive()) {
            if (listener != null) {
                listener.onFailed(baseInfo, REASON_NOT_WIFI, "not wifi");
            }
            return;
        }
        File file = new File(path);
        DownloadInfo info = DownloadManager.get().getDownloadInfo(url, "", file.getName(), file.getParent());
        if (listener != null) {
            listener.onStart(baseInfo);
        }
        DownloadManager.get().singleDownload(info, new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(DownloadInfo downloadInfo) {
                if (listener == null) {
                    return;
                }
                // Only a state equal to STATE_FAILED counts as failure; any other state passed
                // here is reported as completed.
                if (downloadInfo.state == STATE_FAILED) {
                    listener.onFailed(baseInfo, REASON_DOWNLOAD_FAILED, "download failed: " + downloadInfo.url);
                } else {
                    listener.onCompleted(baseInfo);
                }
            }
        });
    }
}
