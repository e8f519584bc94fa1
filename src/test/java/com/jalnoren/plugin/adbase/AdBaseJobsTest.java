/*
 * Exercises the AdBase plugin against the stub ad networks, reached through its PluginUtil lookup
 * and the AdBasePao facade. The tests cover the strategy config set up at start, splash, reward
 * video, native interstitial, video patch and banner ads. Each test records callbacks into the
 * shared events list from AdBaseTestBase and compares the whole list, which checks both which
 * callbacks fire and their order. Waiting is done with await, idle and awaitEvent, which run the
 * main looper so that loads finishing on other threads reach their callbacks. The banner tests
 * read a banner's rotation timer through BannerTimer, keyed by the activity's toString, to check
 * its length, running state and failure count.
 */
package com.jalnoren.plugin.adbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.ad.BBADRewordVideoActionListener;
import com.jalnoren.ad.BBADSplashActionListener;
import com.jalnoren.ad.BannerConfig;
import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.plugin.adbase.interstitial.NativeInterstitialActivity;
import com.jalnoren.plugin.adbase.videopatch.render.VideoPatchNativeRenderView;
import com.jalnoren.plugins.interfaces.IAdSDKNative;
import com.jalnoren.plugins.interfaces.IAdSDKRewardVideo;
import com.jalnoren.ad.IADPollingRequestListener;
import com.jalnoren.plugins.pao.AdBasePao;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.SpUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdSwitchConfig;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.OpenTypeManager;
import com.ralbetec.jalnoren.ad.strategy.analytics.AdEventReporter;
import com.ralbetec.jalnoren.ad.strategy.analytics.AnalyticsManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdLoader;
import com.ralbetec.jalnoren.ad.strategy.cache.AdSessionStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Map;

public class AdBaseJobsTest extends AdBaseTestBase {

    @Test
    public void startInitsTheStrategyAndThePersonalFlagKeepsItsMeaning() {
        Object plugin = PluginUtil.INSTANCE.getPlugin("AdBase");
        assertTrue(plugin instanceof PluginAdBase);
        AdConfig config = JalnoRenAd.getInstance().getAdConfig();
        // The start leaves the strategy config in debug mode.
        assertTrue(config.isDebug());
        // the parent center's fallback says "not personalised", so personal data is off
        assertTrue(config.isDisablePersonalData());
        assertNotNull(config.getAnalyticsEventRecorder());
        // the plugin's recorder makes the strategy report through AdEventReporter
        assertTrue(AnalyticsManager.getInstance().getAnalytics() instanceof AdEventReporter);

        // The flag maps in opposite directions for the two networks: true sets GlobalSetting's
        // personalised state to 1 and turns KsAdSDK's personal recommendation off, and false gives
        // 0 and on; the assertions pin this mapping.
        AdBasePao.Companion.updatePersonalData(true);
        assertEquals(1, GlobalSetting.getPersonalizedState());
        assertFalse(KsAdSDK.isPersonalRecommend());
        AdBasePao.Companion.updatePersonalData(false);
        assertEquals(0, GlobalSetting.getPersonalizedState());
        assertTrue(KsAdSDK.isPersonalRecommend());

        ((PluginAdBase) plugin).setUseDemoId(true);
        // The config is fetched again from JalnoRenAd, which shows that setUseDemoId changed the
        // live strategy config.
        assertTrue(JalnoRenAd.getInstance().getAdConfig().isUseDemoId());
    }

    @Test
    public void splashLoadsShowsAndReportsClickCloseAndSkip() throws Exception {
        // Records the load outcome as "succeed" or "fail", which awaitEvent waits for.
        IADPollingRequestListener polling = new IADPollingRequestListener() {
            @Override
            public void onSucceed() {
                events.add("succeed");
            }

            @Override
            public void onFail() {
                events.add("fail");
            }
        };
        BBADSplashActionListener actions = new BBADSplashActionListener() {
            @Override
            public void onADDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onADClick() {
                events.add("click");
            }

            @Override
            public void onADPass() {
                events.add("pass");
            }

            @Override
            public void onADError(String error) {
                events.add("error:" + error);
            }
        };
        // loadSplash first waits for the start's own preloads to settle, so the ad shown below is
        // the one this test loaded.
        loadSplash("splash-1", polling);
        awaitEvent("succeed");
        assertEquals(Boolean.TRUE, AdBasePao.Companion.isSplashLoaded());
        // showSplash is followed by idle so the native splash can render into container before its
        // button is looked up.
        AdBasePao.Companion.showSplash(container, actions);
        idle();
        // the native splash renders with the plugin's own view; its button takes the click
        container.findViewById(R.id.tv_btn).performClick();
        idle();
        // A pause and resume in the middle of the countdown must add no event. idle(6000) then
        // runs the clock until the splash dismisses, which gives the single dismiss after click.
        AdBasePao.Companion.splashOnPause(activity);
        AdBasePao.Companion.splashOnResume(activity);
        idle(6000);
        assertEquals(Arrays.asList("succeed", "click", "dismiss"), events);

        events.clear();
        // The container is emptied so the second splash renders alone and the view lookups below
        // find only its views.
        container.removeAllViews();
        loadSplash("splash-2", polling);
        awaitEvent("succeed");
        AdBasePao.Companion.showSplash(container, actions);
        idle();
        ((View) container.findViewById(R.id.tv_timer).getParent()).performClick();
        idle();
        assertEquals(Arrays.asList("succeed", "pass"), events.subList(0, 2));
        // splashOnDestroy ends the second splash before the failing load below.
        AdBasePao.Companion.splashOnDestroy(activity);

        events.clear();
        // An empty unit id gets no fill, so the polling listener reports fail.
        loadSplash("", polling);
        awaitEvent("fail");
    }

    @Test
    public void rewardVideoAwardsOnlyAWatchedVideo() throws Exception {
        IAdSDKRewardVideo reward = (IAdSDKRewardVideo) PluginUtil.INSTANCE.getPlugin("AdBase");
        View content = activity.findViewById(android.R.id.content);
        BBADRewordVideoActionListener listener = new BBADRewordVideoActionListener() {
            @Override
            public void onADDismiss(boolean isAward) {
                events.add("dismiss:" + isAward);
            }
        };
        // closed at once, then watched to its end
        for (int seconds : new int[]{0, adsdkstub.StubAds.VIDEO_SECONDS}) {
            // Each round loads a fresh ad and waits until it is ready before showing it. After the
            // close the ad is used up, so isRewardVideoLoaded turns false.
            reward.loadRewardVideo(list(item("15", "4", "reward-1")), false);
            await(reward::isRewardVideoLoaded);
            reward.showRewardVideo(listener);
            // The first round advances 0 ms and the second VIDEO_SECONDS*1000 ms, the full video,
            // so only the second dismiss reports an award: dismiss:false, then dismiss:true.
            idle(seconds * 1000L);
            // The taps find views by tag inside the activity content: first the ad body, then its
            // close button.
            tap(content, "ad_content");
            tap(content, "ad_close");
            assertFalse(reward.isRewardVideoLoaded());
        }
        // then one shown by itself once loaded and closed at once: the earlier award does not carry over
        reward.loadRewardVideo(list(item("15", "4", "reward-1")), true);
        await(() -> content.findViewWithTag("ad_close") != null);
        tap(content, "ad_close");
        // The third dismiss is false although the second awarded, so an award holds only for the
        // video that earned it.
        assertEquals(Arrays.asList("dismiss:false", "dismiss:true", "dismiss:false"), events);
    }

    @Test
    public void nativeInterstitialShowsFullScreenAndClosesOnClose() throws Exception {
        IAdSDKNative natives = (IAdSDKNative) PluginUtil.INSTANCE.getPlugin("AdBase");
        // The ad is loaded under the type name Interstitial, and the callback adds loadSuccess
        // once it is ready.
        natives.loadNative("Interstitial", list(item("13", "5", "inter-1")), callback());
        await(() -> natives.isNativeLoaded("Interstitial"));
        assertEquals(Arrays.asList("loadSuccess"), events);
        // the screen plays one of the title voices
        for (int voice : new int[]{R.raw.adbase_interstitial_native_title_1, R.raw.adbase_interstitial_native_title_2, R.raw.adbase_interstitial_native_title_3}) {
            // Each title voice is registered with ShadowMediaPlayer under its android.resource
            // URI, with a 500 ms duration and no preparation delay, so whichever voice the screen
            // picks can be prepared and played.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + App.get().getPackageName() + "/" + voice), new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        // opened as the app's interstitial manager opens it
        Intent intent = new Intent(App.get(), NativeInterstitialActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The intent carries no extras, yet the screen shows an ad: it takes the one already
        // loaded for Interstitial.
        ActivityController<NativeInterstitialActivity> screen = Robolectric.buildActivity(NativeInterstitialActivity.class, intent).setup();
        idle();
        ViewGroup frame = screen.get().findViewById(R.id.native_interstitial_container);
        assertTrue(frame.getChildCount() > 0);
        // The close view finishes the screen, and sendCloseCb follows sendShowCb in events.
        frame.findViewById(R.id.iv_close).performClick();
        idle();
        assertTrue(screen.get().isFinishing());
        assertEquals(Arrays.asList("loadSuccess", "sendShowCb", "sendCloseCb"), events);
    }

    @Test
    public void videoPatchRendersWithThePluginView() throws Exception {
        IAdSDKNative natives = (IAdSDKNative) PluginUtil.INSTANCE.getPlugin("AdBase");
        natives.loadNative("Videopatch", list(item("13", "5", "patch-1")), callback());
        await(() -> natives.isNativeLoaded("Videopatch"));
        ((PluginAdBase) natives).showNative("Videopatch", container, null);
        idle();
        // The plugin's title view inside container shows that the patch was rendered with the
        // plugin's own view.
        assertTrue(container.findViewById(R.id.tv_third_ad_title) != null);
        assertTrue(events.contains("sendShowCb"));
    }

    @Test
    public void bannerRotatesPausesWithTheActivityAndFollowsItsConfig() throws Exception {
        // The close button is shown, and its click adds close to events; the lambda returns Unit,
        // as a Kotlin function called from Java must.
        BannerConfig config = new BannerConfig();
        config.showCloseBtn = true;
        config.closeClickFunction = () -> {
            events.add("close");
            return kotlin.Unit.INSTANCE;
        };
        // The activity's toString is the banner name, and showBanner, BannerTimer and removeBanner
        // all use it as the key.
        String name = activity.toString();
        AdBasePao.Companion.showBanner(list(item("13", "5", "banner-a")), name, config);
        View content = activity.findViewById(android.R.id.content);
        // The banner goes into the activity content, and the wait ends once adContentRl exists and
        // holds an ad view.
        await(() -> content.findViewById(R.id.adContentRl) != null && ((ViewGroup) content.findViewById(R.id.adContentRl)).getChildCount() > 0);
        ViewGroup ad = content.findViewById(R.id.adContentRl);
        View first = ad.getChildAt(0);
        BannerTimer timer = new BannerTimer(name);
        // The rotation timer for this banner runs 30 000 ms.
        assertEquals(30_000L, timer.length());
        assertTrue(timer.running());

        // The timer follows the activity's pause and resume, driven through the controller.
        controller.pause();
        assertFalse(timer.running());
        controller.resume();
        assertTrue(timer.running());

        // finish() ends the timer at once, and the next rotation puts a different view first in
        // adContentRl.
        timer.finish();
        await(() -> ad.getChildCount() > 0 && ad.getChildAt(0) != first);

        content.findViewById(R.id.closeIv).performClick();
        assertEquals(Arrays.asList("close"), events);
        // With the close button configured, vipIv is not visible.
        assertTrue(content.findViewById(R.id.vipIv).getVisibility() != View.VISIBLE);

        // Removing the banner by its name stops its timer.
        AdBasePao.Companion.removeBanner(name);
        idle();
        assertFalse(timer.running());
    }

    @Test
    public void bannerBShowsItsSideAdBesideTheMainOne() throws Exception {
        // The item has no unit id of its own; bannerType 1 together with its B1 and B2 lists makes
        // it a B banner.
        AdConfigItemBean bannerB = item("13", "5", "");
        bannerB.setBannerType(1);
        bannerB.setBannerB1ConfigList(list(item("13", "5", "banner-b1")));
        bannerB.setBannerB2ConfigList(list(item("13", "5", "banner-b2")));
        AdBasePao.Companion.showBanner(list(bannerB), activity.toString(), new BannerConfig());
        View content = activity.findViewById(android.R.id.content);
        // B1 needs an icon: it shows only when the network's ad carries one
        await(() -> content.findViewById(R.id.bannerB1) != null && content.findViewById(R.id.bannerB1).getVisibility() == View.VISIBLE);
        // Once B1 is visible it holds the side ad's view.
        assertTrue(((ViewGroup) content.findViewById(R.id.bannerB1)).getChildCount() > 0);
    }

    @Test
    public void aFailedBannerBWithNoTypeAToFallBackOnCountsTheFailureAndRetries() throws Exception {
        String name = activity.toString();
        AdConfigItemBean bannerB = item("13", "5", "");
        bannerB.setBannerType(1);
        // a unit with no id gets no fill
        bannerB.setBannerB2ConfigList(list(item("13", "5", "")));
        // Only a B2 list is set, and its unit has no id. With no type A item to fall back on, the
        // failure is counted and the timer is started for a retry.
        AdBasePao.Companion.showBanner(list(bannerB), name, new BannerConfig());
        BannerTimer timer = new BannerTimer(name);
        // The timer running again shows the retry was scheduled; the count is 1 at that point.
        await(timer::running);
        assertEquals(1, timer.failures());
    }

    @Test
    public void theThirdTypeAFailureStopsTheRetries() throws Exception {
        String name = activity.toString();
        // a unit with no id gets no fill
        AdBasePao.Companion.showBanner(list(item("13", "5", "")), name, new BannerConfig());
        BannerTimer timer = new BannerTimer(name);
        // Each of the first two failures restarts the timer, and finish() skips its wait so the
        // next load runs and fails again.
        for (int failure = 1; failure < 3; failure++) {
            await(timer::running);
            timer.finish();
        }
        // After the third failure the count is 3 and the timer stays stopped, so no further retry
        // is scheduled.
        await(() -> timer.failures() == 3);
        idle();
        assertFalse(timer.running());
    }

    /**
     * The start preloads a splash on the test's placement, once or twice: from its ad switch answer, on an io thread,
     * and from its ad config, on this thread. A placement that is loading takes no new load (305), and a preload
     * after the test's load replaces the test's ad, so the test waits until both answers are stored, the switch
     * answer's callback has returned, and the placement is not loading; then it loads.
     */
    private static void loadSplash(String unitId, IADPollingRequestListener polling) throws Exception {
        await(() -> {
            BaseAdLoader placement = AdSessionStore.getInstance().getAdHolder("Splash");
            // The null default keeps waiting while no ad config answer is stored; any stored
            // string, even an empty one, passes.
            return AdSwitchConfig.isSplashSwitchOn() && SpUtil.getString("ad_active_limit_Splash", null) != null
                    && !runningElsewhere(OpenTypeManager.class) && (placement == null || !placement.isLoading());
        });
        // The item has the same shape as in the native and banner tests, and only the unit id
        // varies; an empty id gives the failing load.
        AdBasePao.Companion.loadSplash(list(item("13", "5", unitId)), polling);
    }

    /** Whether a thread other than this one is running code of the class or of its inner classes. */
    private static boolean runningElsewhere(Class<?> type) {
        // getAllStackTraces is a single snapshot, so a thread entering the class just after it is
        // missed; the caller's await polls again until the whole condition holds.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // A prefix match on the class name also covers inner classes such as Outer$Inner,
                // and any class whose name merely starts with the same text.
                if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith(type.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each callback adds its own name to events and ignores both string arguments; sendUmAdKey
     * adds nothing.
     */
    private IInterstitialCallback callback() {
        return new IInterstitialCallback() {
            public void loadSuccess(String a, String b) { events.add("loadSuccess"); }
            public void loadFailure(String a, String b) { events.add("loadFailure"); }
            public void sendShowCb(String a, String b) { events.add("sendShowCb"); }
            public void sendClickCb(String a, String b) { events.add("sendClickCb"); }
            public void sendCloseCb(String a, String b) { events.add("sendCloseCb"); }
            public void sendUmAdKey(String a, String b) { }
        };
    }
}
