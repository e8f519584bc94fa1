/*
 * Base for app components. It holds the context passed at construction, requires a name and an
 * implementation, and supplies empty lifecycle hooks to override. ModuleManager.addAppModule
 * stores the component under getModuleName. ModuleManager.getModuleImpl returns this object's
 * getModuleImpl for that name. Which hooks run, and when, is up to the caller.
 */
package com.ralbetec.jalnoren.baseservice.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.Map;

/**
 * App 组件基类: App 按 getModuleName() 注册, 并按顺序回调各生命周期
 */
public abstract class BaseAppModule<T> {
    protected Context mContext;

    public BaseAppModule(Context context) {
        this.mContext = context;
    }

    public abstract String getModuleName();

    public abstract T getModuleImpl();

    public String desc() {
        return getModuleName();
    }

    /**
     * false: App 不注册此组件
     */
    public boolean autoRegister() {
        return true;
    }

    /**
     * This defaults to false; subclasses override it to report fold support.
     */
    public boolean isAdaptFold() {
        return false;
    }

    public Map<String, String> getSdkVersions() {
        // By default this returns an empty, immutable map.
        return Collections.emptyMap();
    }

    public void onApplicationCreate() {
    }

    public void initSDK() {
    }

    public void registerSDK() {
    }

    public void afterSDKInit() {
    }

    public void onAppForeground() {
    }

    public void onHomePageCreate() {
    }

    public void onHomePageResume() {
    }

    public void onHomePagePause() {
    }

    public void onHomePageDestroy() {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onFoldChange(boolean isFold) {
    }

    public void onExit() {
    }
}
