/*
 * Abstract callbacks that a page implements so web content can report install state, ask for the
 * page title and trigger a back action; BBWebView forwards its JS calls here.
 */
package com.jalnoren.base;

import android.content.Context;

/**
 * 网页 JS 接口的基类, 页面实现这些回调
 */
public abstract class BaseJsOperation {
    protected final Context context;

    public BaseJsOperation(Context context) {
        this.context = context;
    }

    public abstract void updateInstallState(String packageName, String state);

    public abstract String getWebTitle();

    public abstract void goBackImpl();
}
