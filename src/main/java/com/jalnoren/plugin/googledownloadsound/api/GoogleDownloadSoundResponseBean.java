/*
 * Parsed reply holding a status string and a nested DownloadUrlBean with one download URL; the
 * fields are private with getters only, so nothing here writes them.
 */
package com.jalnoren.plugin.googledownloadsound.api;

/**
 * 语音包接口的返回: status 为 "1" 时 data 中是语音包地址 (资源根地址下的相对路径)
 */
public class GoogleDownloadSoundResponseBean {
    private String status;
    private DownloadUrlBean data;

    public String getStatus() {
        return status;
    }

    public DownloadUrlBean getData() {
        return data;
    }

    public static class DownloadUrlBean {
        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
