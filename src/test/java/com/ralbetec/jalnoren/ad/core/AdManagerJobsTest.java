/*
 * Exercises the ad manager as the app starts it, against the "admanager" area of the test server
 * state. The tests cover stored switches and how the server config is split into splash, banner
 * and reward lists, open-screen preload and show, banner add and removal, the interstitial
 * interval, the reward video's network and debounce rules, IP region caching and the bundled
 * default ads. The @Before method waits until the startup requests have stored their results.
 * Async results are polled with await, and the events list collects callback names so their order
 * can be asserted.
 */
package com.ralbetec.jalnoren.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnoren.ad.BBADSplashActionListener;
import com.jalnoren.ad.IADPollingRequestListener;
import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.adbase.interstitial.NativeInterstitialActivity;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.PluginUtil;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;
import server.StubServer;

/** The ad manager as the app starts it: the AdManager module runs AdManager.init against stubs/server. */
public class AdManagerJobsTest extends AppTestBase {
    private Activity activity;
    /**
     * Callback names recorded by the listeners below; steps that assert on it clear it first.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // A set-up activity whose content is an empty FrameLayout; banners and reward videos
        // attach to its window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        // switches stored and the server config handed out (rewarded is the last list the config fills)
        await(() -> AdManagerPao.isBannerOpen() && RewardVideoManager.INSTANCE.getAdList() != null
                && unit(AdManager.getInstance().getSplashList()).equals("splash-1"));
    }

    /**
     * Returns the first item's ad unit id as a string, or "" for a null or empty list or a null
     * first item, so await conditions can be checked before the config arrives.
     */
    private static String unit(List<AdConfigItemBean> list) {
        return list == null || list.isEmpty() || list.get(0) == null ? "" : String.valueOf(list.get(0).getAdUnitId());
    }

    /**
     * The mutable map the server keeps for this module: edits change what later requests return,
     * and its counters record how many requests came in.
     */
    private static Map<String, Object> area() {
        return StubServer.cast(server.state.get("admanager"));
    }

    /**
     * A negative type clears the active network (no network); otherwise a connected network of
     * that type, e.g. TYPE_WIFI or TYPE_MOBILE, is reported.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Searches the whole window by tag, which is where the reward video's close view is looked up.
     */
    private View find(String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    @Test
    public void startStoresSwitchesAndSplitsTheServerConfig() throws Exception {
        assertTrue(PluginUtil.INSTANCE.getPlugin("AdManager") instanceof com.jalnoren.plugin.admanager.PluginAdManager);
        assertTrue(AdManagerPao.isStartUpOpen() && AdManagerPao.isAdRestOpen() && AdManagerPao.isRestStoryOpen());
        assertTrue(AdManagerPao.isShowBannerCloseButton());
        assertEquals("banner-a-1", unit(AdManager.getInstance().getBannerList()));
        assertEquals("reward-1", unit(RewardVideoManager.INSTANCE.getAdList()));

        // a switch turned off on the server is stored by the next request; a failed reply keeps what is stored
        StubServer.cast(StubServer.cast(area().get("switches")).get("ad")).put("rest", "0");
        requestSwitches();
        assertFalse(AdManagerPao.isAdRestOpen());
        area().put("switches", null);
        requestSwitches();
        assertFalse(AdManagerPao.isAdRestOpen());
        assertTrue(AdManagerPao.isBannerOpen());
    }

    /**
     * Runs one switch request and waits until either callback fires; both add the same event, so
     * callers check the stored switches and not which callback ran.
     */
    private void requestSwitches() throws Exception {
        events.clear();
        OpenTypeManager.getInstance().requestAdSwitch(new InitCallback() {
            @Override
            public void onSuccess() {
                events.add("switches");
            }

            @Override
            public void onFail(String msg) {
                events.add("switches");
            }
        });
        await(() -> events.contains("switches"));
    }

    @Test
    public void openScreenPreloadsShowsAndIsGatedBySwitch() throws Exception {
        // Show is called only after the polling listener reports success.
        AdManagerPao.preloadOpenScreen(polling());
        await(() -> events.contains("succeed"));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdManagerPao.showOpenScreen(container, new BBADSplashActionListener() {
            @Override
            public void onADDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onADPass() {
            }

            @Override
            public void onADError(String s) {
                events.add("error");
            }
        });
        await(() -> container.getChildCount() > 0);
        assertTrue(AdManager.getInstance().isSplashReady() || container.getChildCount() > 0);

        // Storing "0" under the startup switch key turns the open screen off; the next preload
        // reports fail before any await, so the refusal is synchronous, and no splash becomes
        // ready.
        com.jalnoren.utils.SpUtil.putString("thirdad_startup_state", "0");
        events.clear();
        AdManagerPao.preloadOpenScreen(polling());
        assertEquals(List.of("fail"), events);
        assertFalse(AdManager.getInstance().isSplashReady());
    }

    private IADPollingRequestListener polling() {
        return new IADPollingRequestListener() {
            @Override
            public void onSucceed() {
                events.add("succeed");
            }

            @Override
            public void onFail() {
                events.add("fail");
            }
        };
    }

    @Test
    public void bannerShowsOverTheActivityAndAllAreRemoved() throws Exception {
        // The banner is keyed by the activity's toString, and the same key goes to the repeated
        // show, pause and resume.
        assertTrue(AdManager.getInstance().showBannerDefault(0, activity.toString()));
        await(() -> activity.findViewById(com.jalnoren.plugin.admanager.R.id.adContentRl) != null);
        // a second show for the same screen adds nothing
        AdManager.getInstance().showBannerDefault(0, activity.toString());
        AdManager.getInstance().pauseBanner(activity.toString());
        AdManager.getInstance().resumeBanner(activity.toString());
        // The await allows the removal to happen on a later looper pass before adContentRl is
        // checked.
        AdManagerPao.removeAllBanner();
        await(() -> activity.findViewById(com.jalnoren.plugin.admanager.R.id.adContentRl) == null);
    }

    @Test
    public void interstitialLoadsShowsOnceAnIntervalAndSkipsPortrait() throws Exception {
        // Resets the one-time mark for this key so a mark left by another test does not affect
        // this one.
        Once.clearDone("AD_DOMESTIC_INTERSTITIAL");
        App.get().isScreenVertical = true;
        // Clearing first means the null read back below comes from the refused update, not from
        // earlier state.
        InterstitialManager.getInstance().setAdList(null);
        InterstitialManager.getInstance().updateAdList(list("13", "5", "interstitial-2", "30"));
        // In portrait, updateAdList stores nothing.
        assertNull(InterstitialManager.getInstance().getAdList());

        App.get().isScreenVertical = false;
        // In landscape the same list is stored and loading starts; readiness is awaited.
        InterstitialManager.getInstance().updateAdList(list("13", "5", "interstitial-2", "30"));
        await(() -> InterstitialManager.getInstance().isInterstitialReady());
        InterstitialManager.getInstance().showInterstitial("1");
        // The started intent is checked by class name and then cleared, so the later null check
        // sees only new starts.
        await(() -> nextStarted() != null && nextStarted().getComponent().getClassName().equals(NativeInterstitialActivity.class.getName()));
        Shadows.shadowOf(App.get()).clearNextStartedActivities();
        // within the 30 s interval it is not ready and does not open again
        assertFalse(InterstitialManager.getInstance().isInterstitialReady());
        InterstitialManager.getInstance().showInterstitial("1");
        // Idling runs any start that might have been posted before the null check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(nextStarted());
    }

    /**
     * Peeks at the next recorded activity start without removing it, or returns null.
     */
    private static Intent nextStarted() {
        return Shadows.shadowOf(App.get()).peekNextStartedActivity();
    }

    /**
     * Builds a one-item config list by parsing JSON with Gson; all values are JSON strings,
     * adAppId is fixed to "app", and interval "30" is the 30 s interval checked in the
     * interstitial test.
     */
    private static List<AdConfigItemBean> list(String advertiser, String format, String unit, String interval) {
        AdConfigItemBean item = new com.google.gson.Gson().fromJson("{\"advertiserType\":\"" + advertiser + "\",\"adFormat\":\"" + format
                + "\",\"adAppId\":\"app\",\"adUnitId\":\"" + unit + "\",\"showInterval\":\"" + interval + "\"}", AdConfigItemBean.class);
        List<AdConfigItemBean> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    @Test
    public void rewardVideoPlaysAwardsAndDebouncesAndRefusesWithoutNetwork() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // The video loads on Wi-Fi first, then the network is removed to reach the no-network
        // branch.
        await(() -> RewardVideoManager.INSTANCE.isRewardVideoReady());
        network(-1);
        Cocos2dxEngine.CALLS.clear();
        RewardVideoManager.INSTANCE.tryShowRewardVideo(true, true);
        String noNetwork = App.get().getString(com.jalnoren.plugin.admanager.R.string.no_network);
        await(() -> noNetwork.equals(ShadowToast.getTextOfLatestToast()));
        // Without a network the game side gets type 0 and then close, along with the no-network
        // toast.
        assertEquals(List.of("REWARD_INCENTIVE_VIDEO_BACK TYPE 0", "REWARD_CALLBACK_CLOSE_NAME"), Cocos2dxEngine.CALLS);

        // a second request within 800 ms is refused even with the video ready
        network(ConnectivityManager.TYPE_WIFI);
        RewardVideoManager.INSTANCE.tryShowRewardVideo(true, true);
        // The refused second request sends the same two calls again, so 2 + 2 = 4 without a clear,
        // and no video opens.
        assertEquals(4, Cocos2dxEngine.CALLS.size());
        assertNull(find("ad_close"));

        // Waiting 850 ms takes the next request past the 800 ms window.
        Thread.sleep(850);
        Cocos2dxEngine.CALLS.clear();
        RewardVideoManager.INSTANCE.tryShowRewardVideo(true, true);
        await(() -> find("ad_close") != null);
        // Advancing the looper by the video length makes the video count as played before close is
        // clicked.
        ShadowLooper.idleMainLooper(adsdkstub.StubAds.VIDEO_SECONDS, TimeUnit.SECONDS);
        find("ad_close").performClick();
        await(() -> Cocos2dxEngine.CALLS.size() == 2);
        // A played video reports type 1 first, compared with type 0 for the refused request.
        assertEquals("REWARD_INCENTIVE_VIDEO_BACK TYPE 1", Cocos2dxEngine.CALLS.get(0));

        // on mobile data parental verification comes first: no video yet
        Thread.sleep(850);
        network(ConnectivityManager.TYPE_MOBILE);
        RewardVideoManager.INSTANCE.tryShowRewardVideo(true, true);
        String noWifi = App.get().getString(com.jalnoren.plugin.admanager.R.string.no_wifi);
        await(() -> noWifi.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(find("ad_close"));
    }

    @Test
    public void ipRegionIsFetchedOncePerDayAndOnlyWithoutCache() throws Exception {
        // without a cached region it asks, then not again that day
        BusinessAdUtil.setProvinceData("");
        // Clearing both cached values makes the loader ask the server.
        BusinessAdUtil.setCityData("");
        IpRegionLoader.requestIpRegion();
        await(() -> "浙江省".equals(BusinessAdUtil.getProvinceData()) && "杭州市".equals(BusinessAdUtil.getCityData()));
        // ipRequests is the server's count of region requests; a second call on the same day must
        // leave it unchanged.
        int asked = count("ipRequests");
        IpRegionLoader.requestIpRegion();
        // The 300 ms sleep gives an unwanted request time to reach the server before the count is
        // compared.
        Thread.sleep(300);
        assertEquals(asked, count("ipRequests"));

        // an autonomous region keeps its city name; a cleared cache asks again the same day
        area().put("ipRegion", List.of("中国", "西藏", "拉萨", "城关区", "电信"));
        // Clearing only the city is enough to ask again, and the reply replaces both values.
        BusinessAdUtil.setCityData("");
        IpRegionLoader.requestIpRegion();
        // The reply's "西藏" is stored with "自治区" appended, while the city "拉萨" is kept exactly as
        // sent.
        await(() -> "西藏自治区".equals(BusinessAdUtil.getProvinceData()) && "拉萨".equals(BusinessAdUtil.getCityData()));
    }

    /**
     * Returns 0 when the counter is missing or is not a Number.
     */
    private static int count(String key) {
        Object n = area().get(key);
        return n instanceof Number ? ((Number) n).intValue() : 0;
    }

    @Test
    public void defaultAdsComeFromTheBundledAsset() {
        DefaultAdProvider.getInstance().init();
        assertTrue(DefaultAdProvider.getInstance().getAdsJson("1").contains("recommend_1.png"));
        // An unknown slot such as "9" yields "", not null.
        assertEquals("", DefaultAdProvider.getInstance().getAdsJson("9"));
        String welcome = DefaultAdProvider.getInstance().getWelcomeJson();
        assertTrue(welcome.contains("res/img/xx/g/recommend/recommend_1.png") && welcome.contains("recommend_2.png"));
    }
}
