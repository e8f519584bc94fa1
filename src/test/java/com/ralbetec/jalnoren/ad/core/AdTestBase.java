package com.ralbetec.jalnoren.ad.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * Inits the ad SDK the way the strategy layer does (JalnoRenAd.init with the app ids) and gives a shown
 * activity with an ad container, listeners that record their callbacks, and request params.
 */
public abstract class AdTestBase extends AppTestBase {
    protected final List<String> events = new ArrayList<>();
    protected final Map<String, Object[]> lastArgs = new HashMap<>();
    protected static final AdProviderType[] NETWORKS = {AdProviderType.BAIDU, AdProviderType.GDT, AdProviderType.CSJ, AdProviderType.KS};
    protected ActivityController<Activity> controller;
    protected Activity activity;
    protected FrameLayout container;

    @Before
    public void initAd() {
        AdConfig config = new AdConfig();
        config.setBaiduAppId("baidu-app");
        config.setGdtAppId("gdt-app");
        config.setCsjAppId("csj-app");
        config.setKsAppId("ks-app");
        JalnoRenAd.getInstance().init(App.get(), config);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** A listener of the given type that records "method" or "method:code" for each callback. */
    @SuppressWarnings("unchecked")
    protected <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class) {
                return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            lastArgs.put(name, args);
            events.add(name.endsWith("Fail") || name.equals("onFailAll") ? name + ":" + args[name.equals("onFailAll") ? 0 : 1] : name);
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    protected static <P extends AdParam.Base> P param(P param, AdProviderType type, String unitId, int hybridType) {
        param.setAdProviderType(type);
        param.setAppId(type.getName() + "-app");
        param.setPlacementId("place");
        param.setAdUnitId(unitId);
        param.setHybridType(hybridType);
        return param;
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Clicks the stand-in ad's content ("ad_content") or its close ("ad_close") inside the root. */
    protected static void tap(View root, String tag) {
        View view = root.findViewWithTag(tag);
        if (view == null) {
            throw new AssertionError("no " + tag + " in " + root);
        }
        view.performClick();
        idle();
    }

    /** The events so far equal the expected ones; then they are cleared. */
    protected void expect(Object label, String... expected) {
        assertEquals(String.valueOf(label), Arrays.asList(expected), new ArrayList<>(events));
        events.clear();
    }

    protected View content() {
        return activity.findViewById(android.R.id.content);
    }
}
