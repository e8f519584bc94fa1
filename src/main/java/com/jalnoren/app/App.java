/*
 * Starts the app from a settings file in assets. It reads the plugin class names, builds each
 * module by reflection, registers the ones that opt in and runs four startup phases across them in
 * a fixed order. Lifecycle callbacks then track the pages and forward page, home-page and
 * foreground/background events to registered modules and to UsageTracker. Static members expose
 * the singleton, the settings and the screen measurements.
 */
package com.jalnoren.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.jalnoren.aiolos.usage.UsageTracker;
import com.jalnoren.utils.permissionsutils.PermissionUtil;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.ModuleManager;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.template.BaseAppModule;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用入口: 按插件列表创建并注册组件, 依次执行各阶段, 并转发页面生命周期
 */
public class App extends Application {
    private static final String TAG = "App";
    /**
     * 应用设置文件 (assets)
     */
    public static final String APP_INFO_FILE = "app_info.json";

    public static boolean writeSDCard;

    private static App instance;
    private static AppInfo appInfo;
    private static PhoneConf phoneConf;

    public Activity curActivity;
    public Activity mainActivity;
    public boolean isScreenVertical;
    public String packName;
    public boolean debug;
    public String channel;
    /**
     * Starts as an empty Bundle and is replaced only when the manifest has meta-data, so
     * getMetaData returns an empty Bundle rather than null when there is none.
     */
    public Bundle METADATA = new Bundle();
    public int versionCode;
    public boolean u3d;
    public long lastTime;
    /**
     * 已执行的阶段, 按顺序
     */
    public final List<String> phases = new ArrayList<>();

    /**
     * Weak references keep this list from holding destroyed pages in memory. Cleared entries are
     * pruned in onActivityDestroyed.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * Counts pages started but not yet stopped. A rise from 0 to 1 means the app came to the
     * foreground, and a drop back to 0 means it went to the background.
     */
    private int startedCount;
    /**
     * False at launch, so module onAppForeground fires only when the app returns from the
     * background, not on the first start.
     */
    private boolean wasInBackground;
    private boolean isPad;

    public static App get() {
        return instance;
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    public static PhoneConf getPhoneConf() {
        return phoneConf;
    }

    public static Bundle getMetaData() {
        return instance.METADATA;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // App.get() returns null until this line runs. C.Path reads it when that class is first
        // loaded.
        instance = this;
        writeSDCard = PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        packName = getPackageName();
        // readAppInfo falls back to a default AppInfo, with no plugins and debug false, when the
        // asset is missing or can't be parsed, so startup goes on with no modules.
        appInfo = readAppInfo();
        debug = appInfo.debug;
        channel = appInfo.channel;
        // If the package lookup fails, the error is logged and METADATA and versionCode keep their
        // defaults.
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(packName, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                METADATA = info.metaData;
            }
            versionCode = getPackageManager().getPackageInfo(packName, 0).versionCode;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        BBHelper.init(this, debug);
        updateScreen(getResources().getConfiguration());
        registerActivityLifecycleCallbacks(new LifecycleCallbacks());

        List<BaseAppModule<?>> modules = new ArrayList<>();
        // Each entry must name a class with a public constructor taking a Context. A class that
        // fails to load or build is logged and skipped. A module whose autoRegister is false is
        // built but neither registered nor run through the phases.
        for (String className : appInfo.plugins) {
            try {
                BaseAppModule<?> module = (BaseAppModule<?>) Class.forName(className)
                        .getConstructor(android.content.Context.class).newInstance(this);
                if (module.autoRegister()) {
                    ModuleManager.addAppModule(module);
                    modules.add(module);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "plugin " + className + " not created: " + e);
            }
        }
        // Each phase runs over every module before the next begins, so all modules finish
        // onApplicationCreate before any module's initSDK runs.
        runPhase("onApplicationCreate", modules);
        runPhase("initSDK", modules);
        runPhase("registerSDK", modules);
        runPhase("afterSDKInit", modules);
    }

    /**
     * Exceptions are caught per module, so one failing module does not stop the others or later
     * phases. Any name other than the first three runs afterSDKInit. The name is added to phases
     * after the loop, whether or not a module failed.
     */
    private void runPhase(String phase, List<BaseAppModule<?>> modules) {
        for (BaseAppModule<?> module : modules) {
            try {
                switch (phase) {
                    case "onApplicationCreate":
                        module.onApplicationCreate();
                        break;
                    case "initSDK":
                        module.initSDK();
                        break;
                    case "registerSDK":
                        module.registerSDK();
                        break;
                    default:
                        module.afterSDKInit();
                        break;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, phase + " " + module.getModuleName() + ": " + e);
            }
        }
        phases.add(phase);
    }

    private AppInfo readAppInfo() {
        try (InputStream in = getAssets().open(APP_INFO_FILE)) {
            return JsonUtil.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppInfo.class);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return new AppInfo();
        }
    }

    /**
     * Recomputed on create, on every configuration change and on every page resume, so PhoneConf
     * and the flags follow the latest rotation or fold state.
     */
    private void updateScreen(Configuration configuration) {
        isScreenVertical = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        isPad = configuration.smallestScreenWidthDp >= 600;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        phoneConf = new PhoneConf(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Modules are told only when isPad flips, for example when a foldable's smallest width
        // goes from 411 dp to 673 dp. Only modules whose isAdaptFold returns true are told.
        boolean wasPad = isPad;
        updateScreen(newConfig);
        if (wasPad != isPad) {
            for (BaseAppModule<?> module : ModuleManager.getAppModules()) {
                if (module.isAdaptFold()) {
                    module.onFoldChange(isPad);
                }
            }
        }
    }

    public Activity getCurAct() {
        return curActivity;
    }

    public boolean isMainProcess() {
        return BBHelper.isMainProcess();
    }

    /**
     * 按 toString() 或类名查找存活的页面
     */
    public Activity getActivityByString(String name) {
        // Checks live pages in creation order against toString, full class name and simple name.
        // The first match wins, cleared references are skipped, and null means no match.
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && (activity.toString().equals(name)
                    || activity.getClass().getName().equals(name)
                    || activity.getClass().getSimpleName().equals(name))) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 移除游戏页上的启动图
     */
    public void removeSplashView() {
        // Does nothing until the home page exists. The splash view is removed only if it is found
        // and its parent is a ViewGroup.
        if (mainActivity == null) {
            return;
        }
        View splash = mainActivity.findViewById(R.id.splash_view);
        if (splash != null && splash.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) splash.getParent()).removeView(splash);
        }
    }

    /**
     * BaseAppActivity 转发的页面结果
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BaseAppModule<?> module : ModuleManager.getAppModules()) {
            module.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    private boolean isHomePage(Activity activity) {
        // A page is the home page when its class equals the launcher intent's component. With no
        // launch intent, no page qualifies.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        return launch != null && launch.getComponent() != null
                && launch.getComponent().getClassName().equals(activity.getClass().getName());
    }

    private class LifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Every created page is tracked. The home page also becomes mainActivity and triggers
            // onHomePageCreate on each module.
            activities.add(new WeakReference<>(activity));
            if (isHomePage(activity)) {
                mainActivity = activity;
                for (BaseAppModule<?> module : ModuleManager.getAppModules()) {
                    module.onHomePageCreate();
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Moving between pages keeps the count above zero, because Android starts the next
            // page before it stops the previous one.
            startedCount++;
            if (startedCount == 1) {
                UsageTracker.getInstance().onAppForeground(App.this);
            }
            // UsageTracker is told on every 0-to-1 step, launch included, but modules are told
            // only after a stay in the background.
            if (startedCount == 1 && wasInBackground) {
                wasInBackground = false;
                for (BaseAppModule<?> module : ModuleManager.getAppModules()) {
                    module.onAppForeground();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // curActivity and the screen data are updated before modules are notified, so modules
            // see the new values. For the home page, each module gets onActivityResumed and then
            // onHomePageResume.
            curActivity = activity;
            updateScreen(activity.getResources().getConfiguration());
            for (BaseAppModule<?> module : ModuleManager.getAppModules()) {
                module.onActivityResumed(activity);
                if (activity == mainActivity) {
                    module.onHomePageResume();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (BaseAppModule<?> module : ModuleManager.getAppModules()) {
                module.onActivityPaused(activity);
                if (activity == mainActivity) {
                    module.onHomePagePause();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            // A count of 0 means no page is visible. The flag is set for the next start, and
            // UsageTracker records the visit.
            if (startedCount == 0) {
                wasInBackground = true;
                UsageTracker.getInstance().onAppBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removes this page and any cleared references in one pass.
            for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
                Activity item = it.next().get();
                if (item == null || item == activity) {
                    it.remove();
                }
            }
            if (curActivity == activity) {
                curActivity = null;
            }
            // onHomePageDestroy runs on any destruction of the home page. onExit runs only when
            // the page is finishing, not when it is destroyed to be recreated, as after a
            // configuration change.
            if (activity == mainActivity) {
                for (BaseAppModule<?> module : ModuleManager.getAppModules()) {
                    module.onHomePageDestroy();
                }
                if (activity.isFinishing()) {
                    for (BaseAppModule<?> module : ModuleManager.getAppModules()) {
                        module.onExit();
                    }
                }
                mainActivity = null;
            }
        }
    }

    /**
     * 应用设置: 插件列表等, 见 assets/app_info.json
     */
    public static class AppInfo {
        public List<String> plugins = new ArrayList<>();
        public String certType;
        public String companySign;
        public String channel;
        public boolean debug;
        /**
         * 所有服务接口的根地址
         */
        public String serverUrl;
    }

    /**
     * 屏幕参数: 宽高为横屏下的长边和短边, 单位尺寸按 1920x1080 设计稿换算
     */
    public static class PhoneConf {
        public int width;
        public int height;
        public int widthUnit;
        public int heightUnit;
        public int marginLRUnit;
        public float ratio;

        /**
         * Example: a 1080x2340 screen gives width 2340, height 1080, ratio about 2.167, widthUnit
         * 2340 and marginLRUnit (2340 - 1920) / 2 = 210. A 1200x1920 screen gives ratio 1.6 and
         * widthUnit 1728, and the negative margin is clamped to 0.
         */
        PhoneConf(int screenWidth, int screenHeight) {
            width = Math.max(screenWidth, screenHeight);
            height = Math.min(screenWidth, screenHeight);
            // A height of 0 gives ratio 0, so widthUnit and marginLRUnit become 0 rather than
            // coming from an infinite ratio.
            ratio = height == 0 ? 0 : width * 1f / height;
            heightUnit = 1080;
            widthUnit = Math.round(heightUnit * ratio);
            marginLRUnit = Math.max(0, (widthUnit - 1920) / 2);
        }

        public int getHeight() {
            return height;
        }
    }
}
