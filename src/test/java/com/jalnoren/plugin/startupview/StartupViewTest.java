/*
 * Tests the startup (splash) module through real activities. The home page, a Cocos2dxActivity,
 * gets the cold-start splash added to its decor view. An app page that is returned to after time
 * in the background may open a portrait or landscape startup activity for the hot start. Ads come
 * from the stub server's selfad place "1", which loadAd edits and feeds through BBAdSystemPao
 * before a page is built. HotLoadingLogic is a shared singleton whose flags setUp resets: closing
 * the cold splash enables hot starts, and a showing startup page sets pending. returnAfter fakes
 * the time away by back-dating SP_IN_BACKGROUND_TIME before restarting the page.
 */
package com.jalnoren.plugin.startupview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.plugin.babybusad.domestic.AdDataStore;
import com.jalnoren.plugin.startupview.click.HotLoadingLogic;
import com.jalnoren.plugin.startupview.click.StartupClickHandler;
import com.jalnoren.plugin.startupview.ui.LandscapeStartupActivity;
import com.jalnoren.plugin.startupview.ui.PortraitStartupActivity;
import com.jalnoren.plugin.startupview.widget.StartupADVideoView;
import com.jalnoren.plugin.startupview.widget.StartupImageView;
import com.jalnoren.plugin.startupview.widget.StartupVideoView;
import com.jalnoren.plugin.verify.activity.FlowRemindSettingActivity;
import com.jalnoren.plugin.verify.activity.VerifyActivity;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.StartupViewPao;
import com.jalnoren.utils.SpUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The splash screens through the module App builds: the cold start over the home page, the hot start on the
 * app's return, the splash views, the click handler and the test-mode switch.
 */
public class StartupViewTest extends AppTestBase {
    /**
     * One minute in milliseconds, used for the away times.
     */
    private static final long MINUTE = 60_000L;

    @Before
    public void setUp() {
        // Wi-Fi by default, because a self-run ad is not shown on mobile data.
        network(ConnectivityManager.TYPE_WIFI);
        SpUtil.putString("ad_startup_state", "1");
        // Hot loading starts disabled, as before any cold splash has closed; pending and debug
        // mode are cleared so no earlier test's state carries over.
        HotLoadingLogic.INSTANCE.setHotLoadingEnabled(false);
        HotLoadingLogic.INSTANCE.setStartupPending(false);
        HotLoadingLogic.INSTANCE.setDebugMode(false);
    }

    /**
     * Package-private so StartupTestModeTest can reuse it. It replaces the active network with a
     * connected one of the given type.
     */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The place-1 (startup) ad the server serves, changed as given, loaded into the ad system. */
    @SuppressWarnings("unchecked")
    static void loadAd(Object... changes) throws Exception {
        // Walks the server state maps selfad, then places, then "1", and edits the first ad of
        // that list in place.
        List<Object> ads = (List<Object>) server.cast(server.cast(server.state.get("selfad")).get("places")).get("1");
        Map<String, Object> ad = server.cast(ads.get(0));
        // The changes are key/value pairs: ("adType", "ad", "showMark", "1") puts adType=ad and
        // showMark=1. An odd count fails on changes[i + 1].
        for (int i = 0; i < changes.length; i += 2) {
            ad.put((String) changes[i], changes[i + 1]);
        }
        BBAdSystemPao.handleLocalData("1");
        // Waits until the loaded place data holds the ad id ad1s1, the id the click test later
        // expects as the current ad.
        await(() -> BBAdSystemPao.getADData("1").contains("ad1s1"));
    }

    /**
     * The file names are fixed and resolved against the ad's folderPath: the image test expects
     * folder + "/bg.png".
     */
    private static Map<String, Object> material(String type) {
        Map<String, Object> material = new HashMap<>();
        material.put("aDMaterialType", type);
        material.put("image", "bg.png");
        material.put("audio", "a.mp3");
        material.put("video", "v.mp4");
        return material;
    }

    /**
     * Looks only at direct children and returns the first of the type, or null if there is none.
     */
    private static <T extends View> T child(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) {
                return type.cast(parent.getChildAt(i));
            }
        }
        return null;
    }

    private static StartupImageView coldSplash(Activity home) {
        // The cold splash is attached directly to the home page's decor view, not to its content.
        return child((ViewGroup) home.getWindow().getDecorView(), StartupImageView.class);
    }

    /** Leaves the app from the page for the given time and comes back: App forwards the app's return. */
    static void returnAfter(ActivityController<?> page, long millis) {
        // Pausing and stopping sends the page to the background.
        page.pause().stop();
        // Back-dates the background time, so returnAfter(page, 10 * MINUTE) reads as ten minutes
        // away.
        SpUtil.putLong("SP_IN_BACKGROUND_TIME", System.currentTimeMillis() - millis);
        page.restart().resume();
        // Runs the work the return posts, such as starting a startup page, before the caller
        // checks.
        ShadowLooper.idleMainLooper();
    }

    private static <T extends Activity> ActivityController<T> openStartup(Activity from, Class<T> type) {
        // Pops the start, so a later check on the same page sees only newer starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void coldStartShowsTheSplashOverTheHomePageUntilSkipped() throws Exception {
        // With no changes, the server's default ad is used.
        loadAd();
        Activity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        StartupImageView splash = coldSplash(home);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.clickRl).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.timeTv).getVisibility());
        // While the cold splash shows, hot starts stay disabled.
        assertFalse(HotLoadingLogic.INSTANCE.getHotLoadingEnabled());
        // the self-run ad's show is counted
        assertEquals(1, AdDataStore.getShowTime("5_1_s1", "1"));

        // Tapping the countdown skips: the splash leaves the window and hot starts become enabled.
        splash.findViewById(R.id.timeTv).performClick();
        assertNull(splash.getParent());
        assertTrue(HotLoadingLogic.INSTANCE.getHotLoadingEnabled());
    }

    @Test
    public void withoutWifiOrDataTheDefaultSplashShows() throws Exception {
        // No ad is loaded, so the default splash shows its logo and no click area.
        Activity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        StartupImageView splash = coldSplash(home);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.logoIv).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.clickRl).getVisibility());
        // Removing through StartupViewPao detaches the splash from the window.
        StartupViewPao.INSTANCE.removeStartupView();
        assertNull(splash.getParent());

        // a self-run ad waits for Wi-Fi
        loadAd();
        // With an ad loaded but only mobile data, the click area stays hidden.
        network(ConnectivityManager.TYPE_MOBILE);
        home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        assertEquals(View.GONE, coldSplash(home).findViewById(R.id.clickRl).getVisibility());
    }

    @Test
    public void hotStartOpensTheStartupPageAfterFiveMinutesAway() throws Exception {
        loadAd();
        HotLoadingLogic.INSTANCE.setHotLoadingEnabled(true);
        ActivityController<FlowRemindSettingActivity> page = Robolectric.buildActivity(FlowRemindSettingActivity.class).setup();
        // Ten minutes away is past the five-minute bucket, so a portrait startup page is opened.
        returnAfter(page, 10 * MINUTE);
        ActivityController<PortraitStartupActivity> startup = openStartup(page.get(), PortraitStartupActivity.class);
        StartupImageView splash = child(startup.get().findViewById(R.id.parentFl), StartupImageView.class);
        // Pending stays true while the startup page is showing.
        assertTrue(HotLoadingLogic.INSTANCE.getStartupPending());

        splash.findViewById(R.id.timeTv).performClick();
        assertTrue(startup.get().isFinishing());
        // Skipping finishes the page, and pending clears only once the page is destroyed.
        startup.pause().stop().destroy();
        assertFalse(HotLoadingLogic.INSTANCE.getStartupPending());
    }

    @Test
    public void hotStartBucketsAndSkips() {
        // setUp left hot loading disabled, so the first return opens nothing.
        ActivityController<FlowRemindSettingActivity> page = Robolectric.buildActivity(FlowRemindSettingActivity.class).setup();
        // not before the cold-start splash closed
        returnAfter(page, 10 * MINUTE);
        assertNull(shadowOf(page.get()).getNextStartedActivity());

        HotLoadingLogic.INSTANCE.setHotLoadingEnabled(true);
        // Each return is traced in turn: 4 minutes gives LESS_5_MINUTE and no page, 6 and 59 give
        // LESS_1_HOUR and a page, 61 gives GREATER_1_HOUR, a page and a data refresh.
        long[] away = {4 * MINUTE, 6 * MINUTE, 59 * MINUTE, 61 * MINUTE};
        String[] buckets = {"LESS_5_MINUTE", "LESS_1_HOUR", "LESS_1_HOUR", "GREATER_1_HOUR"};
        for (int i = 0; i < away.length; i++) {
            returnAfter(page, away[i]);
            assertEquals(buckets[i], HotLoadingLogic.INSTANCE.getIdleBucket());
            assertEquals(i > 0, shadowOf(page.get()).getNextStartedActivity() != null);
            // A data refresh is requested only for the over-an-hour return.
            assertEquals(i == 3, HotLoadingLogic.INSTANCE.getNeedRefreshData());
        }

        // not while a startup page shows
        HotLoadingLogic.INSTANCE.setStartupPending(true);
        // While pending is set, even a ten-minute return opens nothing.
        returnAfter(page, 10 * MINUTE);
        assertNull(shadowOf(page.get()).getNextStartedActivity());
        HotLoadingLogic.INSTANCE.setStartupPending(false);

        // not over a page that is not the app's own (the home page stand-in)
        ActivityController<Cocos2dxActivity> home = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        // The app page is stopped first, so the home page is the one the app returns to.
        page.pause().stop();
        returnAfter(home, 10 * MINUTE);
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void thirdPartyAdWaitsForThePreloadThenShowsAndItsDismissCloses() throws Exception {
        // A third-party ad type takes the path where the ad network supplies the splash content.
        loadAd("adType", "thirdad");
        Activity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        StartupImageView splash = coldSplash(home);
        // The logo shows once the preload has run, which happens asynchronously.
        await(() -> splash.findViewById(R.id.logoIv).getVisibility() == View.VISIBLE);
        // the ad network's view goes in the ad area; the network runs its own skip
        ViewGroup network = child(splash.findViewById(R.id.adParentRl), RelativeLayout.class);
        assertTrue(network.getChildCount() > 0);
        // The countdown is hidden because the network handles skipping.
        assertEquals(View.GONE, splash.findViewById(R.id.timeTv).getVisibility());

        // After six seconds the network's dismiss has removed the splash and enabled hot starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(splash.getParent());
        assertTrue(HotLoadingLogic.INSTANCE.getHotLoadingEnabled());
    }

    @Test
    public void materialAdShowsItsImageAndTipAndClosesWhenItsAudioEnds() throws Exception {
        // The ad's folderPath points at the app's files dir, so the material paths resolve there.
        String folder = App.get().getFilesDir().getPath();
        loadAd("adType", "ad", "showMark", "1", "folderPath", folder,
                "mvMaterialList", List.of(material("IMAGE_AND_AUDIO")));
        // The audio is declared one second long, so it ends within the two seconds idled below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(folder + "/a.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // The cold splash is cleared before a startup page is requested directly.
        StartupViewPao.INSTANCE.removeStartupView();

        StartupViewPao.INSTANCE.showStartupActivity();
        ActivityController<PortraitStartupActivity> startup = openStartup(home, PortraitStartupActivity.class);
        StartupImageView splash = child(startup.get().findViewById(R.id.parentFl), StartupImageView.class);
        // showMark "1" shows the ad tip, and the countdown stays hidden for this material.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.adTipIv).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.timeTv).getVisibility());
        assertEquals(folder + "/bg.png", StartupClickHandler.INSTANCE.getImagePath());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds cover the one-second audio, so its end has finished the page.
        assertTrue(startup.get().isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeVideoAdPlaysAndClosesWhenTheVideoCompletes() throws Exception {
        String folder = App.get().getFilesDir().getPath();
        // The land qualifier makes showStartupActivity open the landscape page, and the VIDEO
        // material gives a video splash.
        loadAd("adType", "ad", "folderPath", folder, "mvMaterialList", List.of(material("VIDEO")));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(folder + "/v.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        StartupViewPao.INSTANCE.removeStartupView();

        StartupViewPao.INSTANCE.showStartupActivity();
        ActivityController<LandscapeStartupActivity> startup = openStartup(home, LandscapeStartupActivity.class);
        StartupVideoView splash = child(startup.get().findViewById(R.id.parentFl), StartupVideoView.class);
        StartupADVideoView video = splash.findViewById(R.id.videoView);
        // the surface appears: the player opens the video
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(video)).getFakeSurfaceHolder();
        // Robolectric does not create the surface itself, so each registered callback is told it
        // was created, which opens the video.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(video.isPlaying());

        // Two seconds cover the one-second video, so its completion finishes the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(startup.get().isFinishing());
    }

    @Test
    public void clickIsDebouncedThenVerifiedThenOpensTheMarket() throws Exception {
        // isParentVerify "1" puts the parental check before the market, and appKey is what the
        // market intent must carry.
        loadAd("isParentVerify", "1", "appKey", "com.example.kids");
        Activity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        assertEquals("ad1s1", StartupClickHandler.INSTANCE.getCurrentAd().getAdID());
        View click = coldSplash(home).findViewById(R.id.clickRl);
        click.performClick();
        // The second tap comes at once and is ignored, so only one Verify start is recorded.
        click.performClick();
        Intent verify = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        // Confirms that no second Verify start was recorded.
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        VerifyActivity check = Robolectric.buildActivity(VerifyActivity.class, verify).setup().get();
        // Answers with the product of the question's first and third tokens, as in PurchaseTest.
        String[] parts = ((TextView) check.findViewById(R.id.verifyQuestionTv)).getText().toString().split(" ");
        ((EditText) check.findViewById(R.id.verifyAnswerEt))
                .setText(String.valueOf(Integer.parseInt(parts[0]) * Integer.parseInt(parts[2])));
        check.findViewById(R.id.verifyConfirmTv).performClick();
        // The market is started from the application, not the home page, and its data holds the
        // ad's appKey.
        Intent market = shadowOf(App.get()).getNextStartedActivity();
        assertTrue(market.getDataString().contains("com.example.kids"));
    }
}
