/*
 * Callbacks for page progress, page title and file-chooser requests.
 */
package com.jalnoren.bbwebview;

/**
 * 网页进度、标题和文件选择回调
 */
public interface IWebViewChromClient {

    void onProgressChanged(IBaseWebView view, int newProgress);

    void onReceivedTitle(IBaseWebView view, String title);

    /**
     * The implementer should later call upload or cancelUpload on the web view to answer the
     * request.
     */
    void openFileChooser();
}
