/*
 * Checks that switching on the startup page's debug test mode shrinks the hot-start idle buckets
 * from minutes and hours to seconds. The switch is found on the debug page with that title, and
 * its state is persisted under HotLoadingLogic.debugKey. A page is then sent to the background for
 * 2, 4 and 7 seconds, which land in the three buckets.
 */
package com.jalnoren.plugin.startupview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.jalnoren.app.AppTestBase;
import com.jalnoren.plugin.startupview.click.HotLoadingLogic;
import com.jalnoren.plugin.startupview.click.TestModeSwitch;
import com.jalnoren.plugin.verify.activity.FlowRemindSettingActivity;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.ds.base.DebugSystemManager;
import com.ralbetec.jalnoren.ds.base.page.BasePage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The hot start's test mode, switched on the debug page the module registers in a debug app (its own JVM: the
 * shrunk thresholds last for the process).
 */
public class StartupTestModeTest extends AppTestBase {

    @Test
    public void testModeSwitchShrinksTheHotStartThresholds() {
        // If no page has that title, testMode stays null.
        TestModeSwitch testMode = null;
        for (BasePage page : DebugSystemManager.getInstance().getPages()) {
            if ("开屏".equals(page.getTitle())) {
                testMode = (TestModeSwitch) page.getWidgets().get(0);
            }
        }
        // Switching persists the flag in SpUtil as well as in the widget's value.
        testMode.changeSwitch(true);
        assertTrue(testMode.getValue());
        assertTrue(SpUtil.getBoolean(HotLoadingLogic.debugKey, false));

        StartupViewTest.network(ConnectivityManager.TYPE_WIFI);
        HotLoadingLogic.INSTANCE.setHotLoadingEnabled(true);
        ActivityController<FlowRemindSettingActivity> page = Robolectric.buildActivity(FlowRemindSettingActivity.class).setup();
        // With test mode on, 2, 4 and 7 seconds away land in the buckets that StartupViewTest
        // reaches with 4, 6 and 61 minutes.
        StartupViewTest.returnAfter(page, 2000);
        assertEquals("LESS_5_MINUTE", HotLoadingLogic.INSTANCE.getIdleBucket());
        StartupViewTest.returnAfter(page, 4000);
        assertEquals("LESS_1_HOUR", HotLoadingLogic.INSTANCE.getIdleBucket());
        StartupViewTest.returnAfter(page, 7000);
        assertEquals("GREATER_1_HOUR", HotLoadingLogic.INSTANCE.getIdleBucket());
    }
}
