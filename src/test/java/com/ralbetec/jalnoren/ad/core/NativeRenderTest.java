/*
 * Runs native ads through each network in NETWORKS on the shared singleton, with that network's
 * own default native view. Each round loads one ad, shows it in the container, and checks three
 * things: the view shows the bean's title and description, a click then a dislike tap give the
 * request-to-close callback order and empty the container, and a show with no bean fails with
 * 50004. A second test sets an element-limit predicate on a KS slot and checks that the same ad is
 * refused with 50012 or loads, depending on the predicate.
 */
package com.ralbetec.jalnoren.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralbetec.jalnoren.ad.baidu.hybrid.BaiduCommonNativeView;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.csj.hybrid.CsjCommonNativeView;
import com.ralbetec.jalnoren.ad.gdt.hybrid.GdtCommonNativeView;
import com.ralbetec.jalnoren.ad.ks.hybrid.KsCommonNativeView;

import org.junit.Test;

import java.util.List;

/** Native ads: the template binds the ad, the network render wires click and close, and the 50004/50012 paths. */
public class NativeRenderTest extends AdTestBase {
    private final JalnoRenAd ad = JalnoRenAd.getInstance();

    @SuppressWarnings("unchecked")
    private AdNativeBean load(AdParam.Native p) {
        ad.loadNative(activity, p, listener(IAdListener.NativeListener.class));
        idle();
        return ((List<AdNativeBean>) lastArgs.get("onLoad")[1]).get(0);
    }

    @Test
    public void templateBindsTheAdAndRenderReportsShowClickAndClose() {
        // A one-element array lets the lambda count, since a local it captures must be effectively
        // final.
        int[] dislikes = new int[1];
        // Set once for every network; the closing assertion expects exactly one call across all
        // four rounds.
        ExtraConfig.Csj.dislikeCallback = () -> dislikes[0]++;
        // Indexed in step with NETWORKS, so the order here must match that array's order.
        BaseNativeView[] views = {new BaiduCommonNativeView(), new GdtCommonNativeView(), new CsjCommonNativeView(), new KsCommonNativeView()};
        for (int i = 0; i < NETWORKS.length; i++) {
            BaseNativeView view = views[i];
            AdParam.Native p = param(new AdParam.Native(), NETWORKS[i], "1234", 0);
            p.setDefaultBaseNativeView(view);
            AdNativeBean bean = load(p);
            assertTrue(ad.showNative(activity, p, container, bean));
            idle();
            // After idle(), the template's root must be the container's first child, which proves
            // the show attached it.
            assertEquals(view.getRootView(), container.getChildAt(0));
            assertEquals(bean.getContent().getTitle(), view.getTitleView().getText().toString());
            assertEquals(bean.getContent().getDescription(), view.getDescView().getText().toString());
            // CSJ counts clicks on the creative (button) views, the others on the click views
            (NETWORKS[i] == AdProviderType.CSJ ? view.getCreativeButton() : view.getDescView()).performClick();
            view.getDislikeView().performClick();
            idle();
            expect(NETWORKS[i], "onRequest", "onLoad", "onShow", "onClick", "onClose");
            // The dislike tap must also remove the ad view, leaving the container empty for the
            // next round.
            assertEquals(0, container.getChildCount());

            // The return value is not checked; a null bean must raise 50004 as a render failure
            // and as a general failure, in that order.
            ad.showNative(activity, p, container, null);
            idle();
            expect(NETWORKS[i], "onRenderFail:50004", "onFail:50004");
        }
        assertEquals(1, dislikes[0]);
    }

    @Test
    public void adsNotMeetingTheElementLimitAreRefused() {
        AdParam.Native p = param(new AdParam.Native(), AdProviderType.KS, "1234", 0);
        // the ad carries an image, which this slot takes none of
        p.setNativeElementLimit(elements -> !elements.contains(3));
        // Loads directly rather than through load(), because a refused request never calls onLoad
        // and there would be no bean to read.
        ad.loadNative(activity, p, listener(IAdListener.NativeListener.class));
        idle();
        expect("no image allowed", "onRequest", "onRequestFail:50012", "onFail:50012");
        p.setNativeElementLimit(elements -> elements.contains(1) && elements.contains(2));
        load(p);
        expect("title and desc", "onRequest", "onLoad");
    }
}
