/*
 * Exercises the debug ad screens under Robolectric, opening each through an explicit intent that
 * must resolve to an exported activity, the way a shell start command reaches it. Tests use the
 * inherited await for asynchronous config and ad loads, then check the views the screens build:
 * the native video patch, the splash and exit ads in TestNativeActivity, and the adTest.json
 * listing on AdTestActivity that leads on to AdTestBannerActivity.
 */
package com.jalnoren.plugin.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnoren.ad.IADPollingRequestListener;
import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.admanager.test.AdTestActivity;
import com.jalnoren.plugin.admanager.test.AdTestBannerActivity;
import com.jalnoren.plugin.admanager.test.TestNativeActivity;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.interfaces.IAdSDKNative;
import com.jalnoren.utils.PluginUtil;
import com.ralbetec.jalnoren.ad.core.AdManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The debug ad test screens, opened as their code opens them. */
public class AdTestScreensTest extends AppTestBase {

    /** An explicit intent, as `adb shell am start -n` sends it: the screen must be exported. */
    private static Intent explicit(Class<?> screen) {
        Intent intent = new Intent().setClassName(App.get().getPackageName(), screen.getName());
        // resolveActivity gives null when nothing matches, so an unregistered screen fails here
        // with an exception, while an unexported one fails the assertion.
        assertTrue(App.get().getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
        return intent;
    }

    private static TestNativeActivity openNative(int type) {
        // The TYPE_KEY extra selects which demo the native screen shows, e.g. TYPE_NATIVE,
        // TYPE_SPLASH or TYPE_EXPRESS.
        Intent intent = explicit(TestNativeActivity.class).putExtra(TestNativeActivity.TYPE_KEY, type);
        // setup() takes the screen through resume, so its ad container has been filled or
        // requested before the caller looks at it.
        return Robolectric.buildActivity(TestNativeActivity.class, intent).setup().get();
    }

    @Test
    public void startWithoutAPageKeepsTheVideoPatchToLoadOnceShown() throws Exception {
        // the ad config reaches the native slots while no activity is current
        List<AdConfigItemBean> before = AdManager.getInstance().getSplashList();
        // Compares by reference: the wait ends once the splash list has been swapped for a new
        // list object, not when the old list's contents change.
        await(() -> AdManager.getInstance().getSplashList() != before);
        // once a page shows the video patch, it loads
        Robolectric.buildActivity(android.app.Activity.class).setup();
        openNative(TestNativeActivity.TYPE_NATIVE);
        // The first native screen starts the load; await polls until the plugin reports the
        // Videopatch slot as loaded.
        await(() -> ((IAdSDKNative) PluginUtil.INSTANCE.getPlugin("AdBase")).isNativeLoaded("Videopatch"));
        // A second native screen, opened after the load, gets exactly one child in its ad
        // container.
        assertEquals(1, ((ViewGroup) openNative(TestNativeActivity.TYPE_NATIVE).findViewById(R.id.adContainer)).getChildCount());
    }

    @Test
    public void nativeDemoShowsTheSplashAndTheExitAd() throws Exception {
        List<String> events = new ArrayList<>();
        Robolectric.buildActivity(android.app.Activity.class).setup();
        // Records each preload outcome as a word, so the wait below can tell success from failure.
        IADPollingRequestListener listener = new IADPollingRequestListener() {
            @Override
            public void onSucceed() {
                events.add("succeed");
            }

            @Override
            public void onFail() {
                events.add("fail");
            }
        };
        // preloading fails until the switches and the config have arrived
        await(() -> {
            // Starts a preload when nothing has been heard yet or a failure was logged, clearing
            // the log first so only the newest outcome counts; the wait ends on the first
            // "succeed".
            if (events.isEmpty() || events.contains("fail")) {
                events.clear();
                AdManagerPao.preloadOpenScreen(listener);
            }
            return events.contains("succeed");
        });
        ViewGroup splash = openNative(TestNativeActivity.TYPE_SPLASH).findViewById(R.id.adContainer);
        // The splash counts as shown once its container holds at least one child view.
        await(() -> splash.getChildCount() > 0);

        // the exit ad loads from the server config at start and shows in its own view; its close view closes it
        await(() -> ((IAdSDKNative) PluginUtil.INSTANCE.getPlugin("AdBase")).isNativeLoaded("ExitApp"));
        TestNativeActivity exit = openNative(TestNativeActivity.TYPE_EXPRESS);
        // The exit ad view is the container's first child; its title and its children are checked
        // inside that view.
        ViewGroup ad = (ViewGroup) ((ViewGroup) exit.findViewById(R.id.adContainer)).getChildAt(0);
        TextView title = ad.findViewById(com.jalnoren.plugin.adbase.R.id.tv_title);
        // Only the prefix of the title is fixed, so the rest of the text may vary.
        assertTrue(title.getText().toString().startsWith("GDT ad"));
        exit.findViewById(R.id.close).performClick();
        // The check is on the ad view's own children: after the close click it holds none.
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void adTestScreenListsTheFileOfThisAppAndOpensTheBannerBuilder() throws Exception {
        // The screen reads this fixed path on external storage; of the two package entries
        // written, only the one whose packageName matches this app should count.
        File file = new File(Environment.getExternalStorageDirectory(), "Android/adTest.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("[{\"packageName\":\"other.app\",\"ad_data\":[{\"ad_advertiser\":\"ks\",\"ad_position\":\"Splash\"}]},"
                + "{\"packageName\":\"" + App.get().packName + "\",\"ad_data\":["
                + "{\"ad_advertiser\":\"gdt\",\"ad_position\":\"Splash\",\"ad_format\":\"Native\",\"ad_app_id\":\"a\",\"ad_unit_id\":\"s\"},"
                + "{\"ad_advertiser\":\"gdt\",\"ad_position\":\"RewardVideo\",\"ad_format\":\"Basis\",\"ad_app_id\":\"a\",\"ad_unit_id\":\"r\"},"
                + "{\"ad_advertiser\":\"gdt\",\"ad_position\":\"Banner\",\"ad_format\":\"Native\",\"ad_app_id\":\"a\",\"ad_unit_id\":\"b\"}]}]")
                .getBytes(StandardCharsets.UTF_8));
        // Granted so that the screen may read the file from storage when it opens.
        Shadows.shadowOf(App.get()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AdTestActivity screen = Robolectric.buildActivity(AdTestActivity.class, explicit(AdTestActivity.class)).setup().get();
        Spinner advertisers = screen.findViewById(R.id.advertiserSpinner);
        // The other app's "ks" entry is ignored, leaving "gdt" as the one advertiser in the
        // spinner.
        assertEquals(1, advertisers.getCount());
        assertEquals("gdt", advertisers.getItemAtPosition(0));
        // Lets posted work run before the button rows are counted.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // a label and a button row for the splash and the reward video; banners are built on the banner screen
        assertEquals(4, ((LinearLayout) screen.findViewById(R.id.btnLl)).getChildCount());

        screen.findViewById(R.id.testBannerBtn).performClick();
        // Robolectric records the intent the click would launch instead of starting it, so the
        // test builds the banner screen from that intent.
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(AdTestBannerActivity.class.getName(), next.getComponent().getClassName());
        AdTestBannerActivity banner = Robolectric.buildActivity(AdTestBannerActivity.class, next).setup().get();
        assertEquals(4, ((LinearLayout) banner.findViewById(R.id.bannerConfigLl)).getChildCount());
        // performClick returns true only when a click listener is set, so this proves the show
        // button is wired.
        assertTrue(banner.findViewById(R.id.showBannerBtn).performClick());
    }
}
