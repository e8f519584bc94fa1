/*
 * Thin abstract base that only passes the Context on to BaseAppModule's constructor.
 */
package com.jalnoren.base;

import android.content.Context;

import com.ralbetec.jalnoren.baseservice.template.BaseAppModule;

/**
 * 插件组件基类
 */
public abstract class AppModule<T> extends BaseAppModule<T> {

    public AppModule(Context context) {
        super(context);
    }
}
