/*
 * Exercises the strategy layer's BInterstitial and BFullVideo against placements and units built
 * in code. Each load goes through an interstitial or video with a proxy listener that appends each
 * callback's name to the shared events list. The test then waits with await(), or steps the main
 * looper with run(), until results appear. The tests cover load, show, click and close; the day
 * cap, show interval and unit hourly cap; a double load, an empty placement, the unit fail
 * interval and the request rate limiter; and test-mode batches with unit and total timeouts.
 * Helpers clear events between phases so the assertions see one phase's callbacks.
 */
package com.ralbetec.jalnoren.ad.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.jalnoren.app.AppTestBase;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.api.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BFullVideo;
import com.ralbetec.jalnoren.ad.strategy.api.BFullVideoListener;
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitial;
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitialListener;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.RequestIntervalLimiter;
import com.ralbetec.jalnoren.ad.strategy.request.AdErrorFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The strategy's public interstitial and full-video API, and the mediation rules the ad kinds share. */
public class MediationTest extends AppTestBase {
    /**
     * Every listener built by this instance writes here; the order of entries is the order the
     * callbacks arrived.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void showActivity() {
        // A fresh activity per test; full-screen ads are added over its content view, where
        // tapAd() finds them.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void interstitialAndFullVideoLoadShowAndClose() throws Exception {
        BInterstitial interstitial = new BInterstitial(activity);
        interstitial.setPlacementId("api-inter");
        interstitial.setAdPlacement(placement("api-inter", unit(AdProviderType.GDT, "u1")));
        AdParam.Interstitial param = new AdParam.Interstitial();
        List<String> fills = new ArrayList<>();
        // Records the unit id of each event bean of type 1; the assertion below expects exactly
        // one, for u1.
        param.setEventCallback(bean -> {
            if (bean.type == 1) {
                fills.add(bean.unitId);
            }
        });
        interstitial.setParam(param);
        interstitial.setListener(listener(BInterstitialListener.class));
        interstitial.load();
        await(() -> events.contains("onLoad"));
        assertTrue(interstitial.isLoaded());
        // one fill event, with its details
        assertEquals(Arrays.asList("u1"), fills);
        assertTrue(interstitial.show(activity));
        tapAd();
        // The interstitial's callbacks are compared in exact order, with no extra entries allowed.
        assertEquals(Arrays.asList("onLoad", "onShow", "onClick", "onClose"), events);
        events.clear();

        BFullVideo video = new BFullVideo(activity);
        video.setPlacementId("api-video");
        video.setAdPlacement(placement("api-video", unit(AdProviderType.CSJ, "u2")));
        video.setParam(new AdParam.FullVideo());
        video.setListener(listener(BFullVideoListener.class));
        video.load();
        await(() -> events.contains("onLoad"));
        assertTrue(video.show(activity));
        tapAd();
        // Only membership is checked for the video, so other callbacks or another order would
        // still pass.
        assertTrue(events.toString(), events.containsAll(Arrays.asList("onLoad", "onShow", "onClick", "onClose")));
        // Once shown, the video no longer counts as loaded, so a second show would need a new
        // load.
        assertFalse(video.isLoaded());
    }

    @Test
    public void placementCapsAndShowIntervalRefuseTheNextLoad() throws Exception {
        AdPlacement capped = placement("caps", unit(AdProviderType.GDT, "u1"));
        // A day cap of 1: the first load and show use it up, so the next load fails with 303.
        capped.setCapsByDay(1);
        loadShowAndClose(capped);
        assertEquals("onFail:303", load(capped));

        AdPlacement paced = placement("pacing", unit(AdProviderType.GDT, "u1"));
        // A 60 s show interval: a load right after a show falls inside it and fails with 304.
        paced.setShowInterval(60_000);
        loadShowAndClose(paced);
        assertEquals("onFail:304", load(paced));

        AdPlacement.AdUnit unit = unit(AdProviderType.GDT, "u3");
        // The cap sits on the unit, not the placement, so the unit is filtered out rather than the
        // placement refused.
        unit.setCapsByHour(1);
        AdPlacement unitCapped = placement("unit-caps", unit);
        loadShowAndClose(unitCapped);
        // the only unit is over its cap, so nothing is left to request
        assertEquals("onFail:505", load(unitCapped));
    }

    @Test
    public void loadingTwiceNoUnitsAndFailIntervalsAreErrors() throws Exception {
        BInterstitial ad = interstitial(placement("twice", unit(AdProviderType.GDT, "u1")));
        // The second load is issued before the first can finish; it fails at once with 305, which
        // is why its failure comes before the first load's onLoad.
        ad.load();
        ad.load();
        await(() -> events.size() == 2);
        assertEquals(Arrays.asList("onFail:305", "onLoad"), events);

        // A placement built with no units fails with 504 before any request is made.
        assertEquals("onFail:504", load(placement("empty")));

        // a unit with no id gets no fill; its fail interval then keeps it out of the next load
        AdPlacement.AdUnit noFill = unit(AdProviderType.GDT, "");
        noFill.setRequestFailInterval(60_000);
        AdPlacement failing = placement("fail-interval", noFill);
        assertEquals("onFail:501", load(failing));
        assertEquals("onFail:505", load(failing));

        // with the request rate limit on, a unit gets 21 requests a minute, then 310
        AdPlacement.AdUnit busy = unit(AdProviderType.GDT, "busy");
        busy.setRequestIntervalLimitEnable(true);
        for (int i = 0; i < 21; i++) {
            // The limiter is asked directly, not through a load: calls 1 to 21 within the minute
            // pass and call 22 is refused.
            assertFalse(RequestIntervalLimiter.getInstance().isInRequestInterval(busy));
        }
        assertTrue(RequestIntervalLimiter.getInstance().isInRequestInterval(busy));
        // Checks only that the factory keeps the code it is given.
        assertEquals("310", AdErrorFactory.createError("310", "", "").getCode());
    }

    @Test
    public void testModeRunsBatchesWithTheirTimeouts() throws Exception {
        AdConfig config = JalnoRenAd.getInstance().getAdConfig();
        // Both flags go onto the singleton's config by reflection, so they stay set for any later
        // load in this JVM.
        setField(config, "testMode", true);
        setField(config, "appSourceTestMode", true);
        AdPlacement.AdUnit fails = unit(AdProviderType.GDT, "t1");
        // A 100 ms request that reports failure, so t1 fails without filling.
        fails.setSuccessForResult(false);
        fails.setRequestCostTime(100);
        AdPlacement.AdUnit slow = unit(AdProviderType.CSJ, "t2");
        slow.setRequestCostTime(5_000);
        slow.setUnitOverLoadTime(1_000);
        AdPlacement.AdUnit fills = unit(AdProviderType.KS, "t3");
        fills.setRequestCostTime(200);
        AdPlacement placement = placement("batches", fails, slow, fills);
        // Batches of one unit, 10 s apart. The fill must still arrive within 4 s, so a failure or
        // timeout moves to the next unit without waiting out the interval.
        placement.setRequestHierarchyNumber(1);
        placement.setRequestHierarchyInterval(10_000);
        BInterstitial ad = interstitial(placement);
        ad.load();
        // t1 fails (701) and t2 starts at once; t2 times out after 1 s, then t3 fills
        run(1_000);
        assertTrue(events.isEmpty());
        run(3_000);
        // The unit-id suffix appears because this unit id starts with "t".
        assertEquals(Arrays.asList("onLoad:t3"), events);
        events.clear();

        AdPlacement.AdUnit never = unit(AdProviderType.GDT, "t4");
        never.setRequestCostTime(20_000);
        // With the unit timeout at -1, the 2 s total timeout decides the result: no callback at
        // 1,800 ms, and a 501 by 2,800 ms, long before the 20 s request could end.
        never.setUnitOverLoadTime(-1);
        AdPlacement total = placement("total", never);
        total.setTotalOverLoadTime(2_000);
        interstitial(total).load();
        run(1_800);
        assertTrue(events.isEmpty());
        run(1_000);
        assertEquals(Arrays.asList("onFail:501"), events);
    }

    /**
     * Uses up one show so that a cap or interval is in force for the next load; it clears events
     * so the caller starts empty.
     */
    private void loadShowAndClose(AdPlacement placement) throws Exception {
        BInterstitial ad = interstitial(placement);
        ad.load();
        await(() -> events.contains("onLoad"));
        assertTrue(ad.show(activity));
        tapAd();
        events.clear();
    }

    /** Loads once more and gives the one result. */
    private String load(AdPlacement placement) throws Exception {
        // Clearing before and after makes the returned value the first callback of this load
        // alone; callers rely on that first callback being the final result.
        events.clear();
        interstitial(placement).load();
        await(() -> !events.isEmpty());
        String result = events.get(0);
        events.clear();
        return result;
    }

    private BInterstitial interstitial(AdPlacement placement) {
        // A new ad object each time, so a previous load's state on an older object does not carry
        // over; only the placement's own counters do.
        BInterstitial ad = new BInterstitial(activity);
        ad.setPlacementId(placement.getPlacementId());
        ad.setAdPlacement(placement);
        ad.setParam(new AdParam.Interstitial());
        ad.setListener(listener(BInterstitialListener.class));
        return ad;
    }

    private void tapAd() {
        // The ad views are found by the tags the SDK stubs give them. The looper is drained after
        // each tap so that posted callbacks run before the next tap and before the caller reads
        // events.
        View content = activity.findViewById(android.R.id.content);
        content.findViewWithTag("ad_content").performClick();
        ShadowLooper.idleMainLooper();
        content.findViewWithTag("ad_close").performClick();
        ShadowLooper.idleMainLooper();
    }

    private static AdPlacement.AdUnit unit(AdProviderType type, String unitId) {
        // The app id is the provider name plus "-app"; the empty strings and the 0 are passed as
        // they stand.
        return new AdPlacement.AdUnit(type, type.getName() + "-app", "", unitId, 0, "");
    }

    private static AdPlacement placement(String id, AdPlacement.AdUnit... units) {
        AdPlacement placement = new AdPlacement();
        placement.setPlacementId(id);
        placement.setFormat(2);
        // The units are copied into an ArrayList so that the placement holds a list it can change,
        // and each unit is stamped with the placement id.
        List<AdPlacement.AdUnit> list = new ArrayList<>(Arrays.asList(units));
        for (AdPlacement.AdUnit unit : list) {
            unit.setPlacementId(id);
        }
        placement.setAdUnitList(list);
        return placement;
    }

    /** Records "method", "onFail:code" and "onLoad:unit" for each callback. */
    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object's methods are answered in place so the proxy behaves in equality checks
                // and printing: equals by identity, hashCode 0, and toString gives the interface
                // name.
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getName();
            }
            String name = method.getName();
            // Only the first argument is inspected: an AdError adds its code, for example
            // "onFail:303".
            if (args != null && args[0] instanceof AdError) {
                name += ":" + ((AdError) args[0]).getCode();
            } else if (args != null && args[0] instanceof BAdInfo && ((BAdInfo) args[0]).getAdUnit().unitId.startsWith("t")) {
                name += ":" + ((BAdInfo) args[0]).getAdUnit().unitId;
            }
            events.add(name);
            return null;
        });
    }

    /** Advances the main looper's clock in steps, letting the worker threads post in between. */
    private static void run(long millis) throws InterruptedException {
        // Virtual time moves in 50 ms steps, each followed by 5 ms of real sleep. For 1,000 ms
        // that is 20 steps and about 100 ms of wall time, which gives worker threads a chance to
        // post between steps.
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    private static void setField(Object owner, String name, Object value) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the named field must be
        // declared there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
