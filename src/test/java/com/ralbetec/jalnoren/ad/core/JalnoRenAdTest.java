/*
 * Checks the JalnoRenAd setup paths rather than ad display: provider loading per AdProviderType,
 * network SDK init with the "<name>-app" ids set by AdTestBase, and the 50002 failure for types
 * without a provider. It also checks the personalization flag pushed to all four SDKs, demo id
 * replacement, and helper caching by key. AdProviderLoader returns the same provider object for a
 * type whether it is called with the application or an activity.
 */
package com.ralbetec.jalnoren.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jalnoren.app.App;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.ralbetec.jalnoren.ad.core.internal.AdProviderLoader;

import org.junit.Test;

/** Init, the provider loader, the missing-provider path, consent, demo ids and the helper cache. */
public class JalnoRenAdTest extends AdTestBase {

    @Test
    public void initStartsEachNetworkOnceThroughOneProviderPerType() {
        for (AdProviderType type : AdProviderType.values()) {
            BaseAdProvider provider = AdProviderLoader.loadAdProvider(App.get(), type);
            // Providers exist only for types declared up to KS in enum order, so adding a type
            // before KS changes this expectation.
            boolean hasProvider = type.ordinal() <= AdProviderType.KS.ordinal();
            assertEquals(type.name(), hasProvider, provider != null);
            assertEquals(hasProvider, JalnoRenAd.getInstance().isSupportAdProvider(App.get(), type));
            if (hasProvider) {
                // A second load with an activity context returns the same provider, and that
                // provider was already inited with the id from AdTestBase.
                assertSame(provider, AdProviderLoader.loadAdProvider(activity, type));
                assertTrue(type.name(), provider.isInited(type.getName() + "-app"));
            }
        }
        assertEquals("gdt-app", GDTADManager.getInstance().getAppId());
        assertNotNull(TTAdSdk.getConfig());
        assertNotNull(KsAdSDK.getConfig());
        // a single network can be started again with another id
        JalnoRenAd.getInstance().initAd(App.get(), AdProviderType.GDT, "gdt-other");
        assertEquals("gdt-other", GDTADManager.getInstance().getAppId());
        assertEquals("gdt-other", JalnoRenAd.getInstance().getAdConfig().getGdtAppId());
    }

    @Test
    public void typeWithoutProviderFailsWith50002() {
        JalnoRenAd ad = JalnoRenAd.getInstance();
        // TOPON and HUAWEI have no provider, so the load fails with 50002 through onRequestFail
        // and onFail without any idling.
        AdParam.Splash splash = param(new AdParam.Splash(), AdProviderType.TOPON, "1", 0);
        ad.loadSplash(activity, splash, listener(IAdListener.SplashListener.class));
        expect("splash", "onRequestFail:50002", "onFail:50002");
        AdParam.RewardVideo reward = param(new AdParam.RewardVideo(), AdProviderType.HUAWEI, "1", 0);
        ad.loadRewardVideo(activity, reward, listener(IAdListener.RewardVideoListener.class));
        expect("reward", "onRequestFail:50002", "onFail:50002");
        assertFalse(ad.showSplash(activity, splash));
        assertFalse(ad.isRewardVideoLoaded(activity, reward));
        // onFail's third argument is the message CoreErrorCode gives for 50002.
        assertEquals(CoreErrorCode.getErrorMessage(50002), ((Object[]) lastArgs.get("onFail"))[2]);
    }

    @Test
    public void consentFlagMeansDisableFromJalnoRenAdToEveryNetwork() {
        // true means limit personalization: Baidu limit on, GDT state 1, CSJ data value "0", KS
        // recommendation off; false flips all four.
        JalnoRenAd.getInstance().updatePersonalData(App.get(), true);
        assertTrue(MobadsPermissionSettings.getLimitPersonalAdsStatus());
        assertEquals(1, GlobalSetting.getPersonalizedState());
        assertTrue(TTAdSdk.getConfig().getData().contains("\"value\":\"0\""));
        assertFalse(KsAdSDK.isPersonalRecommend());

        JalnoRenAd.getInstance().updatePersonalData(App.get(), false);
        assertFalse(MobadsPermissionSettings.getLimitPersonalAdsStatus());
        assertEquals(0, GlobalSetting.getPersonalizedState());
        assertTrue(TTAdSdk.getConfig().getData().contains("\"value\":\"1\""));
        assertTrue(KsAdSDK.isPersonalRecommend());
    }

    @Test
    public void demoIdsReplaceAppAndUnitIdsOnlyWhenTheConfigAsks() {
        AdParam.Interstitial plain = param(new AdParam.Interstitial(), AdProviderType.GDT, "unit-1", 0);
        JalnoRenAd.getInstance().loadInterstitial(activity, plain, listener(IAdListener.InterstitialListener.class));
        // Without demo mode, the param's unit id is left as given.
        assertEquals("unit-1", plain.getAdUnitId());

        AdConfig config = new AdConfig();
        config.setGdtAppId("gdt-app");
        config.setUseDemoId(true);
        // Re-init with useDemoId rewrites the config's GDT app id to AdIdManager's mapping, and a
        // later load rewrites the param's unit and app ids too.
        JalnoRenAd.getInstance().init(App.get(), config);
        assertEquals(AdIdManager.getAppId("gdt-app", AdProviderType.GDT), config.getGdtAppId());
        assertNotEquals("gdt-app", config.getGdtAppId());
        AdParam.Interstitial demo = param(new AdParam.Interstitial(), AdProviderType.GDT, "unit-2", 0);
        JalnoRenAd.getInstance().loadInterstitial(activity, demo, listener(IAdListener.InterstitialListener.class));
        assertEquals(AdIdManager.getAdUnitId(demo, "unit-2", AdProviderType.GDT, 0), demo.getAdUnitId());
        assertEquals(config.getGdtAppId(), demo.getAppId());
        idle();
        // The load with demo ids still succeeds after idling.
        assertTrue(events.contains("onLoad"));
    }

    @Test
    public void helperGetKeepsOneHelperPerUniqueKey() {
        BaseAdProvider csj = AdProviderLoader.loadAdProvider(App.get(), AdProviderType.CSJ);
        AdParam.Banner a = param(new AdParam.Banner(), AdProviderType.CSJ, "u1", 1);
        AdParam.Banner sameKey = param(new AdParam.Banner(), AdProviderType.CSJ, "u1", 1);
        AdParam.Banner otherUnit = param(new AdParam.Banner(), AdProviderType.CSJ, "u2", 1);
        // Helpers are cached per key from the param: the same unit and hybrid type give the same
        // helper, while another unit gives a new one.
        assertSame(csj.getBaseHelper(activity, a), csj.getBaseHelper(activity, sameKey));
        assertNotSame(csj.getBaseHelper(activity, a), csj.getBaseHelper(activity, otherUnit));
        // hybrid types keep their own helpers under the same key
        assertNotSame(csj.getBaseHelper(activity, a), csj.getBaseHelper(activity, param(new AdParam.Banner(), AdProviderType.CSJ, "u1", 2)));
        // The KS provider yields no helper for a bare AdParam.Base.
        assertNull(AdProviderLoader.loadAdProvider(App.get(), AdProviderType.KS).getBaseHelper(activity, new AdParam.Base()));
    }
}
