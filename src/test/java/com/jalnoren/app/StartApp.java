package com.jalnoren.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.jalnoren.base.ModuleManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (mvn -Pstart test), not a test: boots the app from the manifest with stubs/server running,
 * opens the launcher activity and prints the modules, the phases and what the screen shows. The storage
 * permission is granted before the app starts, as a user who allowed it.
 */
@Config(application = AppTestBase.StorageAllowedApp.class)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        App app = App.get();
        System.out.println("modules: " + ModuleManager.getModuleNames());
        System.out.println("phases: " + app.phases);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(home, launch).setup().get();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        System.out.println("screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
