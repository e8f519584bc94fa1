/*
 * Callbacks for page load start, finish, errors and URL overrides.
 */
package com.jalnoren.bbwebview;

import android.graphics.Bitmap;

/**
 * 网页加载回调
 */
public interface IWebViewClient {

    void onPageStarted(IBaseWebView view, String url, Bitmap favicon);

    void onPageFinished(IBaseWebView view, String url);

    void onReceivedError(IBaseWebView view, int errorCode, String description, String failingUrl);

    /**
     * Returning true stops the web view from loading the URL.
     */
    boolean shouldOverrideUrlLoading(IBaseWebView view, String url);

    /**
     * In BBWebView the load is already cancelled when this is called.
     */
    void onReceivedSslError(IBaseWebView view);
}
