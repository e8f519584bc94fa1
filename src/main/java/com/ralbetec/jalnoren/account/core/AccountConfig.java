/*
 * Holds the application context for the account SDK and registers the account module under
 * MODULE_NAME once.
 */
package com.ralbetec.jalnoren.account.core;

import android.content.Context;

import com.ralbetec.jalnoren.base.ModuleManager;

/**
 * 帐号 SDK 配置
 */
public class AccountConfig {
    /**
     * 帐号管理组件的注册名, baseservice.impl.AccountManager 按此名查找
     */
    public static final String MODULE_NAME = "SDK_AccountManager";
    /**
     * Null until init runs; SpUtil and AccountRequest read it.
     */
    public static Context app;

    /**
     * 记下应用上下文, 注册帐号管理组件
     */
    public static void init(Context context) {
        app = context.getApplicationContext();
        // A repeated init keeps the first registered module but still replaces app.
        if (!ModuleManager.contains(MODULE_NAME)) {
            ModuleManager.addModule(MODULE_NAME, new AccountModule());
        }
    }
}
