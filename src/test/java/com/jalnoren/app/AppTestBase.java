package com.jalnoren.app;

import android.Manifest;

import com.jalnoren.plugins.pao.StartupViewPao;
import com.ralbetec.jalnoren.agreement.core.AgreementManagerImpl;
import com.ralbetec.jalnoren.base.ModuleManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Starts stubs/server before the app boots (Robolectric creates App from the manifest for each test), and
 * empties the module registry afterwards, as each test boots the app anew in the same process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void clearModules() throws Exception {
        // A cold-start splash left on a home page counts down on a background thread; when it ends, in a later test,
        // it would close that test's splash
        StartupViewPao.INSTANCE.removeStartupView();
        for (String name : ModuleManager.getModuleNames()) {
            ModuleManager.removeModule(name);
        }
        server.reset();
        // The agreement SDK inits once per process; the next test boots the app anew in this one
        Field initialized = AgreementManagerImpl.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    /**
     * The app of a user who allowed storage: WRITE_EXTERNAL_STORAGE is granted before App starts
     * ({@code @Config(application = StorageAllowedApp.class)}).
     */
    public static class StorageAllowedApp extends App {
        @Override
        public void onCreate() {
            Shadows.shadowOf(this).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            super.onCreate();
        }
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
