/*
 * Gives ad tests a shared base: before each test a Robolectric activity is built through its full
 * lifecycle, and an empty FrameLayout becomes its whole content, so ads can attach to `container`.
 * Helpers build config items and lists, drain the main looper either now or over a given delay,
 * wait on the `events` log through the inherited await, and click a view found by its tag.
 */
package com.jalnoren.plugin.adbase;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnoren.app.AppTestBase;
import com.jalnoren.bean.AdConfigItemBean;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A shown activity (the app's current one) with a container, ad configs as the app's config gives them, and an event log. */
public abstract class AdBaseTestBase extends AppTestBase {
    /**
     * Filled by subclasses' listeners; awaitEvent only checks membership, so neither order nor
     * duplicates matter to it.
     */
    protected final List<String> events = new ArrayList<>();
    protected ActivityController<Activity> controller;
    protected Activity activity;
    protected FrameLayout container;

    @Before
    public void showActivity() {
        // setup() drives create, start, resume and visible, so the activity counts as shown before
        // any test body runs.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** One config item: advertiserType "13" GDT, "15" CSJ, "32" KS, "2" Baidu; adFormat "5" native. */
    protected static AdConfigItemBean item(String advertiserType, String adFormat, String unitId) {
        // The app ID is derived from the type, e.g. type "13" gives "13-app", so items with
        // different types always get different app IDs.
        AdConfigItemBean bean = new AdConfigItemBean(advertiserType, adFormat);
        bean.setAdAppId(advertiserType + "-app");
        bean.setAdUnitId(unitId);
        return bean;
    }

    protected static List<AdConfigItemBean> list(AdConfigItemBean... items) {
        List<AdConfigItemBean> list = new ArrayList<>();
        // Returns a mutable ArrayList rather than a fixed-size view, so tests can still add or
        // remove items afterwards.
        Collections.addAll(list, items);
        return list;
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward.
        ShadowLooper.idleMainLooper();
    }

    protected static void idle(long millis) {
        // Moves the main looper clock forward by millis and runs what falls due, e.g. idle(500)
        // runs a post delayed by 300 ms but not one delayed by 600 ms.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the event is logged. */
    protected void awaitEvent(String event) throws Exception {
        await(() -> events.contains(event));
    }

    protected static void tap(View root, String tag) {
        View view = root.findViewWithTag(tag);
        if (view == null) {
            // Fails with a message naming the missing tag and the root searched, instead of a
            // NullPointerException on the click.
            throw new AssertionError("no " + tag + " in " + root);
        }
        view.performClick();
        // Drains the main looper so work the click posted has run before the caller checks its
        // effects.
        idle();
    }
}
