/*
 * Runs each ad kind through the JalnoRenAd facade on each network in NETWORKS and checks the
 * callback sequence it reports. In each loop pass a param is built for one network and loaded with
 * a recording listener, and the main looper is idled so the load completes. The ad is then shown
 * and its "ad_content" and "ad_close" views are tapped; expect compares the recorded names and
 * clears them. The switch branches record which callbacks each network sends and which it leaves
 * out. Non-zero hybrid types render into supplied native views and, for splash, end on a
 * countdown.
 */
package com.ralbetec.jalnoren.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.ralbetec.jalnoren.ad.baidu.hybrid.BaiduCommonNativeView;
import com.ralbetec.jalnoren.ad.baidu.hybrid.BaiduSplashNativeView;
import com.ralbetec.jalnoren.ad.csj.hybrid.CsjCommonNativeView;
import com.ralbetec.jalnoren.ad.csj.hybrid.CsjSplashNativeView;
import com.ralbetec.jalnoren.ad.gdt.hybrid.GdtCommonNativeView;
import com.ralbetec.jalnoren.ad.gdt.hybrid.GdtSplashNativeView;
import com.ralbetec.jalnoren.ad.ks.hybrid.KsCommonNativeView;
import com.ralbetec.jalnoren.ad.ks.hybrid.KsSplashNativeView;

import org.junit.Test;

/** Load, show, isLoaded and destroy of each ad kind through JalnoRenAd, on each of the four networks. */
public class JalnoRenAdShowTest extends AdTestBase {
    private static final String UNIT = "1234";
    /**
     * The facade is a singleton; AdTestBase re-inits it before every test.
     */
    private final JalnoRenAd ad = JalnoRenAd.getInstance();

    @Test
    public void interstitialShowsOverTheActivityAndDestroyDropsIt() {
        for (AdProviderType type : NETWORKS) {
            AdParam.Interstitial p = param(new AdParam.Interstitial(), type, UNIT, 0);
            ad.loadInterstitial(activity, p, listener(IAdListener.InterstitialListener.class));
            // Idling runs the posted load callbacks before isLoaded is checked.
            idle();
            assertTrue(type.name(), ad.isInterstitialLoaded(activity, p));
            assertTrue(ad.showInterstitial(activity, p));
            tap(content(), "ad_content");
            tap(content(), "ad_close");
            expect(type, "onRequest", "onLoad", "onShow", "onClick", "onClose");
            // After close, the interstitial's views are gone from the activity content.
            assertNull(content().findViewWithTag("ad_close"));

            // A second load followed by destroy must leave nothing loaded; its events are cleared,
            // not asserted.
            ad.loadInterstitial(activity, p, listener(IAdListener.InterstitialListener.class));
            idle();
            ad.destroyInterstitial(activity, p);
            assertFalse(type.name(), ad.isInterstitialLoaded(activity, p));
            events.clear();
        }
    }

    @Test
    public void rewardVideoGrantsTheRewardWhenClosedAfterPlaying() {
        for (AdProviderType type : NETWORKS) {
            AdParam.RewardVideo p = param(new AdParam.RewardVideo(), type, UNIT, 0);
            ad.loadRewardVideo(activity, p, listener(IAdListener.RewardVideoListener.class));
            idle();
            assertTrue(type.name(), ad.isRewardVideoLoaded(activity, p));
            assertTrue(ad.showRewardVideo(activity, p));
            tap(content(), "ad_content");
            // The video length in seconds is converted to milliseconds; letting the video finish
            // is what makes the close grant onReward.
            idle(adsdkstub.StubAds.VIDEO_SECONDS * 1000);
            tap(content(), "ad_close");
            // A shown reward video is used up: isLoaded is false right after close.
            assertFalse(type.name(), ad.isRewardVideoLoaded(activity, p));
            // GDT reports neither a cached video nor completion, KS reports completion but no
            // cache, and BAIDU and CSJ report both.
            switch (type) {
                case GDT:
                    expect(type, "onRequest", "onLoad", "onShow", "onClick", "onReward", "onClose");
                    break;
                case KS:
                    expect(type, "onRequest", "onLoad", "onShow", "onClick", "onVideoComplete", "onReward", "onClose");
                    break;
                default:
                    expect(type, "onRequest", "onLoad", "onVideoCached", "onShow", "onClick", "onVideoComplete", "onReward", "onClose");
            }
        }
    }

    @Test
    public void fullVideoShowsOverTheActivity() {
        for (AdProviderType type : NETWORKS) {
            AdParam.FullVideo p = param(new AdParam.FullVideo(), type, UNIT, 0);
            ad.loadFullVideo(activity, p, listener(IAdListener.FullVideoListener.class));
            idle();
            assertTrue(type.name(), ad.isFullVideoLoaded(activity, p));
            assertTrue(ad.showFullVideo(activity, p));
            tap(content(), "ad_content");
            tap(content(), "ad_close");
            if (type == AdProviderType.KS) {
                // the KS helper reports no show for a full video
                expect(type, "onRequest", "onLoad", "onClick", "onClose");
            } else {
                expect(type, "onRequest", "onLoad", "onVideoCached", "onShow", "onClick", "onClose");
            }
        }
    }

    @Test
    public void splashShowsInTheContainer() {
        for (AdProviderType type : NETWORKS) {
            // The shared container is emptied so a view left by the previous network cannot match
            // the tags.
            container.removeAllViews();
            AdParam.Splash p = param(new AdParam.Splash(), type, UNIT, 0);
            p.setContainer(container);
            ad.loadSplash(activity, p, listener(IAdListener.SplashListener.class));
            idle();
            assertTrue(type.name(), ad.isSplashLoaded(activity, p));
            assertTrue(ad.showSplash(activity, p));
            idle();
            tap(container, "ad_content");
            tap(container, "ad_close");
            switch (type) {
                case GDT:
                    // after a click the close is reported when the activity comes back
                    expect(type, "onRequest", "onLoad", "onShow", "onClick");
                    // controller.pause().resume() brings the activity back, and only then is GDT's
                    // onClose expected.
                    controller.pause().resume();
                    idle();
                    expect(type, "onClose");
                    break;
                case BAIDU:
                    expect(type, "onRequest", "onLoad", "onShow", "onClick", "onClose");
                    break;
                default:
                    // CSJ and KS report onSkip on close before onClose.
                    expect(type, "onRequest", "onLoad", "onShow", "onClick", "onSkip", "onClose");
            }
            // A splash shows once: a second showSplash with the same param returns false.
            assertFalse(type.name(), ad.showSplash(activity, p));
        }
    }

    @Test
    public void bannerShowsInTheContainerAndKsHasNoPlainBanner() {
        int[] gdtClosed = new int[1];
        // Counts calls to the GDT banner close hook; the final assert expects exactly one across
        // the whole loop.
        ExtraConfig.Gdt.bannerCloseCallback = () -> gdtClosed[0]++;
        for (AdProviderType type : NETWORKS) {
            container.removeAllViews();
            AdParam.Banner p = param(new AdParam.Banner(), type, UNIT, 0);
            p.setContainer(container);
            ad.loadBanner(activity, p, listener(IAdListener.BannerListener.class));
            idle();
            if (type == AdProviderType.KS) {
                // The KS plain banner sends no callback at all, and nothing is loaded.
                expect(type);
                assertFalse(ad.isBannerLoaded(activity, p));
                continue;
            }
            if (type == AdProviderType.BAIDU) {
                // the Baidu banner shows itself once loaded
                expect(type, "onRequest", "onLoad", "onShow");
            } else {
                assertTrue(type.name(), ad.isBannerLoaded(activity, p));
                assertTrue(ad.showBanner(activity, p));
                idle();
                expect(type, "onRequest", "onLoad", "onShow");
            }
            tap(container, "ad_content");
            tap(container, "ad_close");
            expect(type, "onClick", "onClose");
            ad.destroyBanner(activity, p);
        }
        assertEquals(1, gdtClosed[0]);
    }

    @Test
    public void gdtBannerShownAfterLoadMovesToTheContainerItIsShownInLater() {
        AdParam.Banner p = param(new AdParam.Banner(), AdProviderType.GDT, UNIT, 0);
        p.setContainer(container);
        // With showAfterLoaded set, the banner is placed into the param's container as soon as
        // loading finishes.
        p.setShowAfterLoaded(true);
        ad.loadBanner(activity, p, listener(IAdListener.BannerListener.class));
        // Before idling, the load has not completed.
        assertFalse(ad.isBannerLoaded(activity, p));
        idle();
        FrameLayout other = new FrameLayout(activity);
        // Swapping the container before showBanner moves the view: the first container ends up
        // empty and the new one holds the close view.
        p.setContainer(other);
        assertTrue(ad.showBanner(activity, p));
        assertEquals(0, container.getChildCount());
        assertNotNull(other.findViewWithTag("ad_close"));
    }

    @Test
    public void ksSplashWithANonNumericUnitIdFailsItsRequest() {
        for (boolean showAfterLoad : new boolean[]{true, false}) {
            // The unit id "ks-unit" is not numeric, so the KS splash request fails; the code
            // differs by mode, 50000 with showAfterLoaded and 50001 without.
            AdParam.Splash p = param(new AdParam.Splash(), AdProviderType.KS, "ks-unit", 0);
            p.setContainer(container);
            p.setShowAfterLoaded(showAfterLoad);
            ad.loadSplash(activity, p, listener(IAdListener.SplashListener.class));
            idle();
            int code = showAfterLoad ? 50000 : 50001;
            expect(showAfterLoad, "onRequestFail:" + code, "onFail:" + code);
        }
    }

    @Test
    public void hybridBannerRendersANativeAdWithItsCloseView() {
        // These views pair with NETWORKS by index, so both arrays must keep the same order.
        BaseNativeView[] views = {new BaiduCommonNativeView(), new GdtCommonNativeView(), new CsjCommonNativeView(), new KsCommonNativeView()};
        for (int i = 0; i < NETWORKS.length; i++) {
            container.removeAllViews();
            // With hybridType 1 the banner renders through the supplied BaseNativeView, whose root
            // becomes the container's first child.
            AdParam.Banner p = param(new AdParam.Banner(), NETWORKS[i], UNIT, 1);
            p.setContainer(container);
            p.setDefaultBaseNativeView(views[i]);
            ad.loadBanner(activity, p, listener(IAdListener.BannerListener.class));
            idle();
            assertTrue(ad.showBanner(activity, p));
            idle();
            assertEquals(views[i].getRootView(), container.getChildAt(0));
            // Clicking the dislike view closes the ad and reports onClose with no click event.
            views[i].getDislikeView().performClick();
            idle();
            expect(NETWORKS[i], "onRequest", "onLoad", "onShow", "onClose");
        }
    }

    @Test
    public void nativeSplashCountsDownPausesAndReportsTimeOver() {
        // Each native splash view gets 5000 ms, matching the setTimeOut value below.
        BaseNativeView[] views = {new BaiduSplashNativeView(5000), new GdtSplashNativeView(5000), new CsjSplashNativeView(5000), new KsSplashNativeView(5000)};
        for (int i = 0; i < NETWORKS.length; i++) {
            container.removeAllViews();
            AdParam.Splash p = param(new AdParam.Splash(), NETWORKS[i], UNIT, 1);
            p.setContainer(container);
            p.setTimeOut(5000);
            p.setDefaultBaseNativeView(views[i]);
            ad.loadSplash(activity, p, listener(IAdListener.SplashListener.class));
            idle();
            assertTrue(ad.showSplash(activity, p));
            // At 2000 ms the countdown is still running: show has been reported, with no time-over
            // yet.
            idle(2000);
            expect(NETWORKS[i], "onRequest", "onLoad", "onShow");
            if (NETWORKS[i] == AdProviderType.BAIDU) {
                ad.pause(activity, p);
                idle(6000);
                // No events arrive while paused, so the 6000 ms that passed did not count toward
                // the timeout.
                expect("paused");
                ad.resume(activity, p);
            }
            // 2000 + 4000 = 6000 ms of running time passes the 5000 ms timeout, so onTimeOver and
            // then onClose follow; for Baidu the paused time is not counted.
            idle(4000);
            expect(NETWORKS[i], "onTimeOver", "onClose");
        }
        // GDT's template splash (hybrid 2) runs the same countdown over the express view
        container.removeAllViews();
        // No native view or timeout is set here; 6000 ms of idling is enough to see the whole
        // sequence through onClose.
        AdParam.Splash p = param(new AdParam.Splash(), AdProviderType.GDT, UNIT, 2);
        p.setContainer(container);
        ad.loadSplash(activity, p, listener(IAdListener.SplashListener.class));
        idle();
        assertTrue(ad.showSplash(activity, p));
        idle(6000);
        expect("express", "onRequest", "onLoad", "onShow", "onTimeOver", "onClose");
    }
}
