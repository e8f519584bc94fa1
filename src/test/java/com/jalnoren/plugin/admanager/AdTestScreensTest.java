package com.jalnoren.plugin.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.jalnoren.ad.IADPollingRequestListener;
import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.plugin.admanager.test.AdTestActivity;
import com.jalnoren.plugin.admanager.test.AdTestBannerActivity;
import com.jalnoren.plugin.admanager.test.TestNativeActivity;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.interfaces.IAdSDKNative;
import com.jalnoren.utils.PluginUtil;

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

    private static TestNativeActivity openNative(int type) {
        Intent intent = new Intent(App.get(), TestNativeActivity.class).putExtra(TestNativeActivity.TYPE_KEY, type);
        return Robolectric.buildActivity(TestNativeActivity.class, intent).setup().get();
    }

    @Test
    public void nativeDemoShowsTheSplashAndTheExitAd() throws Exception {
        List<String> events = new ArrayList<>();
        Robolectric.buildActivity(android.app.Activity.class).setup();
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
            if (events.isEmpty() || events.contains("fail")) {
                events.clear();
                AdManagerPao.preloadOpenScreen(listener);
            }
            return events.contains("succeed");
        });
        ViewGroup splash = openNative(TestNativeActivity.TYPE_SPLASH).findViewById(R.id.adContainer);
        await(() -> splash.getChildCount() > 0);

        // the exit ad loads from the server config at start; its close view removes it
        await(() -> ((IAdSDKNative) PluginUtil.INSTANCE.getPlugin("AdBase")).isNativeLoaded("ExitApp"));
        TestNativeActivity exit = openNative(TestNativeActivity.TYPE_EXPRESS);
        ViewGroup container = exit.findViewById(R.id.adContainer);
        assertEquals(1, container.getChildCount());
        exit.findViewById(R.id.close).performClick();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void adTestScreenListsTheFileOfThisAppAndOpensTheBannerBuilder() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Android/adTest.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("[{\"packageName\":\"other.app\",\"ad_data\":[{\"ad_advertiser\":\"ks\",\"ad_position\":\"Splash\"}]},"
                + "{\"packageName\":\"" + App.get().packName + "\",\"ad_data\":["
                + "{\"ad_advertiser\":\"gdt\",\"ad_position\":\"Splash\",\"ad_format\":\"Native\",\"ad_app_id\":\"a\",\"ad_unit_id\":\"s\"},"
                + "{\"ad_advertiser\":\"gdt\",\"ad_position\":\"RewardVideo\",\"ad_format\":\"Basis\",\"ad_app_id\":\"a\",\"ad_unit_id\":\"r\"},"
                + "{\"ad_advertiser\":\"gdt\",\"ad_position\":\"Banner\",\"ad_format\":\"Native\",\"ad_app_id\":\"a\",\"ad_unit_id\":\"b\"}]}]")
                .getBytes(StandardCharsets.UTF_8));
        Shadows.shadowOf(App.get()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AdTestActivity screen = Robolectric.buildActivity(AdTestActivity.class).setup().get();
        Spinner advertisers = screen.findViewById(R.id.advertiserSpinner);
        assertEquals(1, advertisers.getCount());
        assertEquals("gdt", advertisers.getItemAtPosition(0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // a label and a button row for the splash and the reward video; banners are built on the banner screen
        assertEquals(4, ((LinearLayout) screen.findViewById(R.id.btnLl)).getChildCount());

        screen.findViewById(R.id.testBannerBtn).performClick();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(AdTestBannerActivity.class.getName(), next.getComponent().getClassName());
        AdTestBannerActivity banner = Robolectric.buildActivity(AdTestBannerActivity.class, next).setup().get();
        assertEquals(4, ((LinearLayout) banner.findViewById(R.id.bannerConfigLl)).getChildCount());
        assertTrue(banner.findViewById(R.id.showBannerBtn).performClick());
    }
}
