/*
 * Feeds ad config lists to BannerManagerPao.initAd, waits for the waterfall to load an ad, then
 * checks which units were tried, which banner view is placed, its size, and which analytics events
 * were logged. Events are read back from ShadowLog under the AiolosAnalysis tag and matched by
 * event id and unit label, so an assertion sees only the labels listed in events(). QUIET ignores
 * every callback, for tests that only need a view.
 */
package com.jalnoren.plugin.bannermanager;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.huawei.hms.ads.banner.BannerView;
import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.listeners.BBAdListener;
import com.jalnoren.plugin.bannermanager.advertiser.view.AdmobUnifiedNativeBanner;
import com.jalnoren.plugin.bannermanager.view.InternationalBanner;
import com.jalnoren.plugins.pao.BannerManagerPao;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.ad.core.BannerManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * International banners: configs in through BannerManagerPao.initAd, the waterfall, the banner out and its
 * events (AdEventTracker ids: request, show, click), the AdMob native wrapper, and the home page preload.
 * Each test lets its load pass end, as BannerLoader keeps its state for the process.
 */
public class InternationalBannerTest extends AppTestBase {
    /**
     * Event ids searched for in the log lines; events() filters by one of these.
     */
    private static final String REQUEST = "85892135-a2b6-48da-a01b-af59cf313ef4";
    private static final String SHOW = "51a4b0b9-e21a-404b-91f8-de880fd2e663";
    private static final String CLICK = "2c8ef223-e018-4be3-b40f-36d61832f6f5";

    /**
     * Unlike the shared base's helper, this one takes the app ID explicitly, so tests can pass an
     * empty or null one.
     */
    private static AdConfigItemBean item(String type, String format, String appId, String unitId) {
        AdConfigItemBean bean = new AdConfigItemBean(type, format);
        bean.setAdAppId(appId);
        bean.setAdUnitId(unitId);
        return bean;
    }

    /** The labels ("Platform_unit") of the events recorded under this id, in order. */
    private static List<String> events(String id) {
        List<String> labels = new ArrayList<>();
        // A log line counts only if it holds the id, and every known label it contains is added,
        // so one line can yield more than one label.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("AiolosAnalysis")) {
            if (log.msg.contains(id)) {
                for (String label : new String[]{"Admob_bad-unit", "Admob_ca-app-pub-1/2", "Huawei_h-1"}) {
                    if (log.msg.contains(label)) labels.add(label);
                }
            }
        }
        return labels;
    }

    private static final BBAdListener QUIET = new BBAdListener() {
        public void onAdRequest(String name, String id) { }
        public void onAdLoaded(String name, String id) { }
        public void onAdFailedToLoad(String name, String id, String msg) { }
        public void onAdExplore(String name, String id, String format) { }
        public void onAdClose(String name, String id) { }
        public void onAdClicked(String name, String id) { }
    };

    @Test
    public void initAdBuildsPlatformsFromTheConfigsAndLoadsDownTheList() throws Exception {
        // Of these four configs only the first and last lead to requests, as events(REQUEST) shows
        // below.
        BannerManagerPao.INSTANCE.initAd(Arrays.asList(
                item("8", "7", "ca-app-pub-1", "bad-unit"),   // AdMob refuses the unit: next one
                item("15", "5", "a", "b"),                     // no platform for this type
                item("8", "7", "", "ca-app-pub-1/2"),          // AdMob without app ID: not valid
                item("33", "7", null, "h-1")));
        // Polls until a platform reports a loaded ad.
        await(BannerManagerPao.INSTANCE::isInternationalAdLoad);
        // The refused unit is requested first, then the Huawei unit; the skipped items log no
        // request.
        assertEquals(Arrays.asList("Admob_bad-unit", "Huawei_h-1"), events(REQUEST));

        BannerManagerPao.INSTANCE.initAd(null);   // no configs: the loaded ones stay
        assertTrue(BannerManagerPao.INSTANCE.isInternationalAdLoad());
    }

    @Test
    public void internationalBannerWaitsForTheWaterfallAndShowsTheFirstAdThatLoads() throws Exception {
        // Sets the international flag in the app's metadata before any banner is shown.
        App.get().METADATA.putBoolean("INTERNATIONAL_APP", true);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        List<AdConfigItemBean> list = Arrays.asList(item("8", "7", "ca-app-pub-1", "bad-unit"), item("33", "7", null, "h-1"));
        BannerManagerPao.INSTANCE.initAd(list);
        // Shown twice for the same page key before any ad has loaded; the banner container is then
        // taken from the topmost child of the content view.
        BannerManager.getInstance().showBanner(list, 0, home.toString());
        BannerManager.getInstance().showBanner(list, 0, home.toString());
        ViewGroup content = home.findViewById(android.R.id.content);
        View container = content.getChildAt(content.getChildCount() - 1);
        ViewGroup slot = container.findViewById(com.jalnoren.plugin.admanager.R.id.admanager_fl_content);
        InternationalBanner banner = (InternationalBanner) slot.getChildAt(0);
        // The container stays invisible until the waterfall delivers an ad.
        assertEquals(View.INVISIBLE, container.getVisibility());

        await(banner::getAdIsLoaded);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The first unit is refused, so the Huawei BannerView fills the banner.
        assertTrue(banner.getChildAt(0) instanceof BannerView);
        // This banner is sized 364 by 59 dp, unlike the 324 by 52 dp checked in the next test.
        assertEquals(UIUtil.dip2Px(364), banner.getLayoutParams().width);
        assertEquals(UIUtil.dip2Px(59), banner.getLayoutParams().height);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // Show and click are logged only for the unit that was displayed.
        assertEquals(Arrays.asList("Huawei_h-1"), events(SHOW));
        assertEquals(Arrays.asList("Huawei_h-1"), events(CLICK));
    }

    @Test
    public void aLoadedAdGoesToOneBannerAndTheHomePageLoadsTheNext() throws Exception {
        BannerManagerPao.INSTANCE.initAd(Arrays.asList(item("8", "7", "ca-app-pub-1", "ca-app-pub-1/2"), item("33", "7", null, "h-1")));
        await(BannerManagerPao.INSTANCE::isInternationalAdLoad);
        // An ad that is already loaded goes straight into the new view, so getAdIsLoaded is true
        // at once.
        InternationalBanner banner = (InternationalBanner) BannerManagerPao.INSTANCE.createBannerView(QUIET);
        assertTrue(banner.getAdIsLoaded());
        assertEquals(UIUtil.dip2Px(324), banner.getLayoutParams().width);
        assertEquals(UIUtil.dip2Px(52), banner.getLayoutParams().height);

        // Opening a Cocos2dxActivity home page starts another load, so the unit logs two requests:
        // the first load and the home page's.
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        assertEquals(Arrays.asList("Admob_ca-app-pub-1/2", "Admob_ca-app-pub-1/2"), events(REQUEST));
        // Lets the home page's load finish before the test ends.
        await(BannerManagerPao.INSTANCE::isInternationalAdLoad);
    }

    @Test
    public void admobNativeShowsInItsOwnLayoutOnAClearBanner() throws Exception {
        BannerManagerPao.INSTANCE.initAd(Arrays.asList(item("8", "5", "ca-app-pub-1", "ca-app-pub-1/2")));
        await(BannerManagerPao.INSTANCE::isInternationalAdLoad);
        InternationalBanner banner = (InternationalBanner) BannerManagerPao.INSTANCE.createBannerView(QUIET);
        // This config's format yields the native wrapper as the banner's first child.
        AdmobUnifiedNativeBanner ad = (AdmobUnifiedNativeBanner) banner.getChildAt(0);
        NativeAdView view = ad.getNativeAdView();
        assertEquals("AdMob native ca-app-pub-1/2", ((TextView) view.getHeadlineView()).getText().toString());
        // A ColorDrawable with color 0 is fully transparent, so the native layout shows on a clear
        // background.
        assertEquals(0, ((ColorDrawable) banner.getBackground()).getColor());
        assertEquals(Arrays.asList("Admob_ca-app-pub-1/2"), events(SHOW));
        // Lets any load started after the show finish before the test ends.
        await(BannerManagerPao.INSTANCE::isInternationalAdLoad);
    }
}
