/*
 * Exercises the market-tip plugin: when IMarketTip.isShow allows the tip, what show launches, and
 * how the resulting MarketTipActivity sends the user to the store. Every test starts on channel
 * A004 in a zh-rCN configuration with a home Cocos2dxActivity. Pages are built from the intent the
 * home activity started, so they run as the module launches them. A tap, the end of the sound, or
 * returning to the page each open the market URI and finish the page.
 */
package com.jalnoren.plugin.markettip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugin.markettip.activity.MarketTipActivity;
import com.jalnoren.plugins.interfaces.IMarketTip;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.SpUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * A Simplified Chinese configuration is required for isShow to return true; isShowRules shows
 * en-rUS is refused.
 */
@Config(qualifiers = "zh-rCN")
public class PluginMarketTipTest extends AppTestBase {
    private IMarketTip tip;
    private Activity home;

    @Before
    public void setUp() {
        // channel is a mutable field on the shared App, so it is set again before every test.
        App.get().channel = "A004";
        tip = (IMarketTip) PluginUtil.INSTANCE.getPlugin(AppModuleName.MarketTip);
        home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    /** Shows the tip as the module does and opens the page it starts. */
    private ActivityController<MarketTipActivity> show() {
        // Ad place "1" is the one isShowRules accepts on A004 without a tablet configuration.
        tip.show("com.example.kids", "Kids", "1");
        // show starts the page for a result from the home activity; that exact intent is replayed
        // into a real MarketTipActivity.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MarketTipActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MarketTipActivity.class, intent).setup();
    }

    private static void assertMarketOpened(Activity page) {
        // The market intent is taken from the application's started activities, not from the
        // page's own.
        Intent market = shadowOf(App.get()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.kids", market.getDataString());
        assertTrue(page.isFinishing());
    }

    /**
     * The decoded bitmap width of the background tells which asset set the page loaded: 108 in
     * portrait, 192 for the landscape assets.
     */
    private static int backgroundWidth(Activity page) {
        ImageView bg = page.findViewById(R.id.iv_bg);
        return ((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void showOpensThePageAndATapOpensTheMarket() {
        // Checked before any show, while the day's count is still zero.
        assertTrue(tip.isShow("1"));
        MarketTipActivity page = show().get();
        assertEquals("Kids", ((TextView) page.findViewById(R.id.tv_app_name)).getText().toString());
        page.findViewById(R.id.markettip_rl_root).performClick();
        assertMarketOpened(page);
    }

    @Test
    public void soundEndAndReturnAlsoOpenTheMarket() {
        // Every media source reports 100 ms, so idling the main looper for 700 ms lets playback
        // end and the page react.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MarketTipActivity page = show().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertMarketOpened(page);

        ActivityController<MarketTipActivity> again = show();
        // Pausing and resuming acts as leaving the page and coming back to it, which also opens
        // the market.
        again.pause().resume();
        assertMarketOpened(again.get());
    }

    @Test
    public void aPageStartedWithoutItsAdPlaceStillShowsAndATapOpensTheMarket() {
        // Built by hand without the ad place extra, to check that the page does not depend on it.
        Intent intent = new Intent(App.get(), MarketTipActivity.class)
                .putExtra("app_key", "com.example.kids").putExtra("app_name", "Kids");
        MarketTipActivity page = Robolectric.buildActivity(MarketTipActivity.class, intent).setup().get();
        assertEquals("Kids", ((TextView) page.findViewById(R.id.tv_app_name)).getText().toString());
        page.findViewById(R.id.markettip_rl_root).performClick();
        assertMarketOpened(page);
    }

    @Test
    public void isShowRules() {
        // "0" and "5" are refused and "33" is accepted on A004 in zh-rCN.
        assertFalse(tip.isShow("0"));
        assertFalse(tip.isShow("5"));
        assertTrue(tip.isShow("33"));
        // Switching to en-rUS refuses a place that is otherwise accepted; zh-rCN is restored
        // before the next case.
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertFalse(tip.isShow("1"));
        RuntimeEnvironment.setQualifiers("zh-rCN");
        App.get().channel = "A001";
        // Channel A001 is refused outright.
        assertFalse(tip.isShow("1"));
        // a tablet is refused on Xiaomi, not on vivo
        RuntimeEnvironment.setQualifiers("zh-rCN-sw600dp");
        App.get().channel = "A004";
        assertFalse(tip.isShow("1"));
        App.get().channel = "A017";
        assertTrue(tip.isShow("1"));
    }

    @Test
    public void twoShowsADayThenNextDayAgain() {
        // After one show the tip is still allowed; after the second it is refused for the rest of
        // the day.
        tip.show("com.example.kids", "Kids", "1");
        assertTrue(tip.isShow("1"));
        tip.show("com.example.kids", "Kids", "1");
        assertFalse(tip.isShow("1"));
        // Days since the epoch; storing yesterday's day number as the first start resets the
        // count, so the tip is allowed again.
        long today = System.currentTimeMillis() / (24 * 60 * 60 * 1000);
        SpUtil.putString("MARKETTIP_DAY_FIRST_START", String.valueOf(today - 1));
        assertTrue(tip.isShow("1"));
    }

    @Test
    public void eachChannelLaysOutFromItsAssets() {
        // A new page is opened per channel, and each must load assets 108 pixels wide.
        for (String channel : new String[] {"A002", "A004", "A017", "A022", "A023_SDK"}) {
            App.get().channel = channel;
            assertEquals(108, backgroundWidth(show().get()));
        }
        // Huawei lays out again from the transverse assets when turned to landscape
        MarketTipActivity page = show().get();
        // A copied configuration turned to landscape is passed straight to onConfigurationChanged,
        // so the same page must reload its assets rather than be recreated.
        Configuration landscape = new Configuration(page.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        page.onConfigurationChanged(landscape);
        assertEquals(192, backgroundWidth(page));
    }
}
