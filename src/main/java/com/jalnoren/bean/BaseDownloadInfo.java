/*
 * An immutable pair of a download URL and a local file path, passed to the DownloadListener
 * callbacks; both values are fixed at construction.
 */
package com.jalnoren.bean;

/**
 * 下载回调携带的下载信息
 */
public class BaseDownloadInfo {
    private final String url;
    private final String filePath;

    public BaseDownloadInfo(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }
}
