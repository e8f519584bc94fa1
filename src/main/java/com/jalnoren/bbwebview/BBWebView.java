/*
 * Wraps a platform WebView behind IBaseWebView and turns its callbacks into calls on the app's own
 * client interfaces, passing this wrapper instead of the raw WebView. JavaScript and DOM storage
 * are enabled. When an operation is given, page scripts reach it through an object named "bbJs". A
 * pending file-chooser callback is stored between onShowFileChooser and upload, so each chooser
 * request is answered exactly once.
 */
package com.jalnoren.bbwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnoren.base.BaseJsOperation;

/**
 * 系统 WebView 实现的 {@link IBaseWebView}; 页面的 JS 通过 "bbJs" 调用 {@link BaseJsOperation}
 */
public class BBWebView implements IBaseWebView {

    private final WebView webView;
    /**
     * Non-null only while a file chooser is waiting for an answer; cleared after it is answered.
     */
    private ValueCallback<Uri[]> fileCallback;

    @SuppressLint("SetJavaScriptEnabled")
    public BBWebView(Context context, final BaseJsOperation operation) {
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Without an operation, no "bbJs" object is added to the page.
        if (operation != null) {
            // Each exposed method forwards straight to the operation; WebView calls these on a
            // background thread, not the UI thread.
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void updateInstallState(String packageName, String state) {
                    operation.updateInstallState(packageName, state);
                }

                @JavascriptInterface
                public String getWebTitle() {
                    return operation.getWebTitle();
                }

                @JavascriptInterface
                public void goBack() {
                    operation.goBackImpl();
                }
            }, "bbJs");
        }
    }

    @Override
    public View getWebView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public void upload(Uri[] results) {
        // Answers the pending chooser once and clears it, so a second upload does nothing.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(results);
            fileCallback = null;
        }
    }

    @Override
    public void cancelUpload() {
        // A null answer tells the page the file choice was cancelled.
        upload(null);
    }

    @Override
    public void setBBWebChromeClient(final IWebViewChromClient client) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                client.onProgressChanged(BBWebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(BBWebView.this, title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                // Answers any earlier chooser with null before storing the new callback, so none
                // is left waiting.
                cancelUpload();
                fileCallback = callback;
                client.openFileChooser();
                // True tells WebView the app is showing the chooser and will answer through the
                // callback.
                return true;
            }
        });
    }

    @Override
    public void setBBWebViewClient(final IWebViewClient client) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(BBWebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(BBWebView.this, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(BBWebView.this, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(BBWebView.this, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load; the client is told afterwards, with no error
                // details.
                handler.cancel();
                client.onReceivedSslError(BBWebView.this);
            }
        });
    }

    @Override
    public void setBBDownloadLintener(final IWebViewDownloadListener listener) {
        // The method reference fits DownloadListener because both take the same parameters in the
        // same order.
        webView.setDownloadListener(listener::onDownloadStart);
    }
}
