/*
 * A stateless singleton factory that returns a new BBWebView, typed as IBaseWebView, on every
 * call, wired to the given JS operation handler.
 */
package com.jalnoren.managers;

import android.content.Context;

import com.jalnoren.base.BaseJsOperation;
import com.jalnoren.bbwebview.BBWebView;
import com.jalnoren.bbwebview.IBaseWebView;

/**
 * 创建网页控件
 */
public class WebViewManager {

    private static final WebViewManager INSTANCE = new WebViewManager();

    public static WebViewManager get() {
        return INSTANCE;
    }

    private WebViewManager() {
    }

    public IBaseWebView createBaseWebView(Context context, BaseJsOperation operation) {
        return new BBWebView(context, operation);
    }
}
