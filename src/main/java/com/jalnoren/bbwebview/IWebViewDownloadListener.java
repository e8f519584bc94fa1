/*
 * Callback for a download started from a web page.
 */
package com.jalnoren.bbwebview;

/**
 * 网页下载回调
 */
public interface IWebViewDownloadListener {

    /**
     * Takes the same arguments as the platform download listener.
     */
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
