/*
 * Boots the app under Robolectric through AppTestBase and checks what the start leaves behind: the
 * registered modules and their order, the phases App records, the engine setup and the storage
 * flag. ModuleManager is the shared registry that every test here reads or adds to. The home page
 * test adds a Recorder after the start and then drives a Cocos2dxActivity through pause, stop,
 * start, resume and destroy. The Recorder's call list then shows which module hooks fire and in
 * what order. A Recorder is also used to show that a second module under a taken name is refused.
 */
package com.jalnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.utils.PluginUtil;
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountConfig;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.jalnoren.base.ModuleManager;
import com.ralbetec.jalnoren.baseservice.template.BaseAppModule;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppStartTest extends AppTestBase {

    @Test
    public void startRegistersPluginsAndRunsPhasesInOrder() {
        // every plugin of the settings registers (the tests run in the main process), in the settings' order
        List<String> registered = new ArrayList<>();
        // Classes are read back in ModuleManager's iteration order, so the list equality below
        // checks order as well as membership.
        for (BaseAppModule<?> module : ModuleManager.getAppModules()) {
            registered.add(module.getClass().getName());
        }
        assertEquals(App.getAppInfo().plugins, registered);
        // Only the first three names are pinned, so modules registered after them can change
        // without affecting this check.
        assertEquals(Arrays.asList("Cocos2dx", "Agreement", "BBConfig"), ModuleManager.getModuleNames().subList(0, 3));
        // An equal list means each phase ran exactly once, in this order.
        assertEquals(Arrays.asList("onApplicationCreate", "initSDK", "registerSDK", "afterSDKInit"), App.get().phases);
        // assertSame, not assertEquals: the plugin lookup must return the very object the registry
        // holds for BBConfig.
        assertSame(ModuleManager.getModuleImpl("BBConfig"), PluginUtil.INSTANCE.getPlugin("BBConfig"));
    }

    @Test
    @Config(application = StorageAllowedApp.class)
    public void storageAllowedBeforeStartReachesAppAndTheAccountSdk() {
        // StorageAllowedApp grants WRITE_EXTERNAL_STORAGE before super.onCreate, so the start
        // itself sees the permission and passes the flag on to the account config.
        assertTrue(App.writeSDCard);
        assertTrue(JalnorenAccountConfig.isWriteSDCard());
    }

    @Test
    public void cocos2dxModuleConfiguresTheEngine() {
        assertTrue(Cocos2dxEngine.isReady());
        assertEquals("Cocos2dxPrefsFile", Cocos2dxEngine.getSpFileName());
    }

    @Test
    public void aNameRegistersOnce() {
        try {
            // The start has already registered BBConfig, so this add must throw
            // ModuleExistException; reaching fail() means the duplicate was accepted.
            ModuleManager.addAppModule(new Recorder(App.get(), "BBConfig"));
            fail();
        } catch (ModuleExistException expected) {
        }
    }

    @Test
    public void homePageLifecycleReachesModules() {
        // The Recorder is added after the start, so it sees only events from here on.
        Recorder recorder = new Recorder(App.get(), "Recorder");
        ModuleManager.addAppModule(recorder);
        // setup() runs create, start and resume, which gives homeCreate, resumed and homeResume as
        // the first three entries.
        ActivityController<Cocos2dxActivity> home = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        assertSame(home.get(), App.get().mainActivity);
        assertSame(home.get(), App.get().getCurAct());
        home.pause().stop();
        // In the expected list, foreground comes between the first homePause and the second
        // resumed, so the restart after stop is what raises it.
        home.start().resume();
        home.pause().stop().destroy();
        assertEquals(Arrays.asList("homeCreate", "resumed", "homeResume", "paused", "homePause", "foreground",
                "resumed", "homeResume", "paused", "homePause", "homeDestroy"), recorder.calls);
    }

    /**
     * Records each hook as a short tag in call order, so one list equality checks both which hooks
     * fire and their order; hooks it does not override leave no entry.
     */
    static class Recorder extends AppModule<Object> {
        final List<String> calls = new ArrayList<>();
        private final String name;

        Recorder(Context context, String name) {
            super(context);
            this.name = name;
        }

        @Override
        public String getModuleName() {
            return name;
        }

        @Override
        public Object getModuleImpl() {
            // Returns itself, so getModuleImpl for this module's name yields the Recorder.
            return this;
        }

        @Override
        public void onHomePageCreate() {
            calls.add("homeCreate");
        }

        @Override
        public void onHomePageResume() {
            calls.add("homeResume");
        }

        @Override
        public void onHomePagePause() {
            calls.add("homePause");
        }

        @Override
        public void onHomePageDestroy() {
            calls.add("homeDestroy");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            calls.add("resumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            calls.add("paused");
        }

        @Override
        public void onAppForeground() {
            calls.add("foreground");
        }
    }
}
