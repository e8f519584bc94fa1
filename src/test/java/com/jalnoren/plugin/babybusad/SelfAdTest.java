/*
 * Tests the self-run ad system against the test base's stub server. Each test starts from a
 * Cocos2dxActivity home, a cleared click lock (lastTime 0) and every place switch written to
 * SpUtil. A place's data is loaded with handleLocalData, polled through getADData until it is
 * non-empty, then parsed as ADMediaBean. Tests then drive AdRouter and BBAdSystemPao calls and
 * check the intents started, the web ad page, download handling, and the recommend dialog with its
 * callback to the game engine.
 */
package com.jalnoren.plugin.babybusad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.babybusad.activity.WebAdActivity;
import com.jalnoren.plugin.babybusad.activity.WebAdLandscapeActivity;
import com.jalnoren.plugin.babybusad.dialog.RecommendDialog;
import com.jalnoren.plugin.babybusad.domestic.AdRouter;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.utils.RxBus;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Self-run ads through the ad system module App builds: place data from stubs/server, clicks, the web ad
 * page and the recommend popup.
 */
public class SelfAdTest extends AppTestBase {

    private Cocos2dxActivity home;

    @Before
    public void setUp() throws Exception {
        // Intents that the ad code starts are read back from this home activity's shadow.
        home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // Zero clears the click lock, so the first click in a test is not swallowed; tests reset
        // it again between clicks.
        App.get().lastTime = 0;
        switchOn();
    }

    /** The place switches, stored as the ad manager's switch request stores them. */
    public static void switchOn() {
        // Each switch key is set to "1", the value the start-up check below accepts.
        for (String key : new String[]{"ad_startup_state", "ad_banner", "ad_rest_state", "welcome_insert_state",
                "game_re_state"}) {
            SpUtil.putString(key, "1");
        }
        // Confirms the switches took effect through the same reader the ad manager uses.
        assertTrue(AdManagerPao.isStartUpOpen());
    }

    private ADMediaBean load(String place) throws Exception {
        BBAdSystemPao.handleLocalData(place);
        // Loading runs in the background; an empty string means the place has no data yet.
        await(() -> !BBAdSystemPao.getADData(place).isEmpty());
        return new Gson().fromJson(BBAdSystemPao.getADData(place), ADMediaBean.class);
    }

    @Test
    public void placeDataLoadsFromServerAndShowCountsRetireAnAd() throws Exception {
        ADMediaBean ad = load("1");
        // s1 is the first ad served for place 1, and its image has been saved to a non-empty local
        // file.
        assertEquals("s1", ad.getIdent());
        assertTrue(new File(ad.getLocalImagePath()).length() > 0);
        // An unknown place yields an empty string, not null.
        assertEquals("", BBAdSystemPao.getADData("99"));

        // showNum is 2: after two shows the next load serves the second ad of the place
        BBAdSystemPao.writeShowTime("5_1_s1", "1", "2", "5");
        // Two show records for s1 reach its show limit of two, so the reload moves on to s2.
        BBAdSystemPao.writeShowTime("5_1_s1", "1", "2", "5");
        BBAdSystemPao.handleLocalData("1");
        await(() -> BBAdSystemPao.getADData("1").contains("\"s2\""));

        // "0" loads every place whose switch is on
        AdRouter.getInstance().handleAdType("0");
        // Reads which place IDs the stub server was asked for, as kept in its state map.
        Map<String, Object> requests = server.cast(server.cast(server.state.get("selfad")).get("requests"));
        // each place loads on its own thread: wait for all of them, in whichever order they come
        await(() -> !BBAdSystemPao.getADData("28").isEmpty() && !BBAdSystemPao.getADData("17").isEmpty()
                && requests.containsKey("10") && requests.containsKey("32"));
    }

    /**
     * The zh-rCN qualifier runs this test in a simplified-Chinese, mainland-China locale.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void theDomesticStartRequestsTheDefaultPlaces() throws Exception {
        // with no edition flag set the app itself fetches the splash (1), the rest ad (10) and the welcome insert (28)
        await(() -> server.cast(server.cast(server.state.get("selfad")).get("requests")).keySet()
                .containsAll(List.of("1", "10", "28")));
    }

    @Test
    public void adClicksOpenTheWebPageOrBrowserAndChecks() throws Exception {
        load("1");
        AdRouter router = AdRouter.getInstance();
        // Dispatching place 1's first ad opens its landing page in WebAdActivity, passing the ad's
        // URL.
        router.dispatchSplitAd("5_1_s1", "title", "");
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/ad/1", web.getStringExtra("url"));

        // the click lock holds right after a click
        router.openAdDetail("1");
        // A second open straight after the click is dropped, so no activity is started.
        assertNull(shadowOf(home).getNextStartedActivity());
        App.get().lastTime = 0;
        router.openAdDetail("1");
        // With the lock cleared the detail page opens, carrying the id of place 1's s1 ad.
        assertEquals("ad1s1", shadowOf(home).getNextStartedActivity().getStringExtra("adId"));

        App.get().lastTime = 0;
        // This link opens in a browser: an ACTION_VIEW intent started from the application rather
        // than from home.
        router.openAdLink("17", "https://example.com/b", "x", "", "1", false, false);
        Intent browser = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        load("32");
        // checkRecommend accepts an ad id that is present in place 32's loaded data and rejects
        // any other.
        assertTrue(router.checkRecommend("ad32c1"));
        assertFalse(router.checkRecommend("other"));
    }

    @Test
    public void webAdPageOpensFromThePaoAndClosesOnTheBus() throws Exception {
        // The only argument that differs between the two calls selects the landscape page here and
        // the portrait page in the next call.
        BBAdSystemPao.openAdWebView("17", "example.com/page", "ad17", "", "0", true, false);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WebAdLandscapeActivity.class.getName(), intent.getComponent().getClassName());

        // Reset so the second open is not blocked by the click lock.
        App.get().lastTime = 0;
        BBAdSystemPao.openAdWebView("17", "example.com/page", "ad17", "", "0", false, false);
        intent = shadowOf(home).getNextStartedActivity();
        ActivityController<WebAdActivity> page = Robolectric.buildActivity(WebAdActivity.class, intent).setup();
        assertTrue(BBAdSystemPao.isInWebAdActivity());
        assertEquals("http://example.com/page",
                shadowOf((android.webkit.WebView) ((android.widget.FrameLayout) page.get()
                        .findViewById(R.id.media_ad_fl_webbview)).getChildAt(0)).getLastLoadedUrl());
        // A CLOSE_WEBVIEW event on the bus finishes the page once the main looper delivers it.
        RxBus.get().post("CLOSE_WEBVIEW", true);
        ShadowLooper.idleMainLooper();
        assertTrue(page.get().isFinishing());
        // destroyed, as the finished page would be: it takes its account listener off
        page.pause().stop().destroy();
    }

    @Test
    public void aDownloadNoInstalledAppCanViewStillClosesTheWebAdPage() throws Exception {
        BBAdSystemPao.openAdWebView("17", "example.com/page", "ad17", "", "0", false, false);
        ActivityController<WebAdActivity> page = Robolectric.buildActivity(WebAdActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        android.webkit.WebView web = (android.webkit.WebView) ((android.widget.FrameLayout) page.get()
                .findViewById(R.id.media_ad_fl_webbview)).getChildAt(0);
        // no installed app resolves the download's URI
        shadowOf(App.get()).checkActivities(true);
        // Simulates the WebView starting an APK download; the page must still finish even though
        // nothing can view the link.
        shadowOf(web).getDownloadListener().onDownloadStart("https://example.com/app.apk", "", "",
                "application/vnd.android.package-archive", 1024);
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
    }

    @Test
    public void recommendPopupShowsAndCloseCallsTheGame() throws Exception {
        load("32");
        // Clearing the recorded engine calls leaves only this test's calls to check.
        Cocos2dxEngine.CALLS.clear();
        BBAdSystemPao.showRecommendAd("rec_ad_purchasing_buy");
        // The dialog appears through the main looper, so the looper is drained before fetching it.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RecommendDialog);
        assertNotNull(dialog.findViewById(R.id.iv_img));

        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing the popup passes a close callback to the game through the engine.
        assertTrue(Cocos2dxEngine.CALLS.contains("AD_RECOMMEND_DIALOG_CALLBACK close"));
    }
}
