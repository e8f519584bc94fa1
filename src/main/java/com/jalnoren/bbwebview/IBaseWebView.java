/*
 * Web view that pages use without touching the platform WebView: loading, lifecycle, file upload
 * answers, and setters for the three callback interfaces.
 */
package com.jalnoren.bbwebview;

import android.net.Uri;
import android.view.View;

/**
 * 网页控件: 页面只通过它使用 WebView
 */
public interface IBaseWebView {

    /**
     * Returns the view to add to a layout.
     */
    View getWebView();

    void loadUrl(String url);

    void reload();

    void onPause();

    void onResume();

    void destroy();

    /**
     * 把选中的文件交给页面的文件选择
     */
    void upload(Uri[] results);

    /**
     * Answers a pending file chooser with no files.
     */
    void cancelUpload();

    void setBBWebChromeClient(IWebViewChromClient client);

    void setBBWebViewClient(IWebViewClient client);

    void setBBDownloadLintener(IWebViewDownloadListener listener);
}
