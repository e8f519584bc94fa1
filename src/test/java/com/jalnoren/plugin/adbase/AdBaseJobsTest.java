package com.jalnoren.plugin.adbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalnoren.ad.BBADSplashActionListener;
import com.jalnoren.ad.IADPollingRequestListener;
import com.jalnoren.plugins.pao.AdBasePao;
import com.jalnoren.utils.PluginUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.base.ModuleManager;

import org.junit.Test;

import java.util.Arrays;

public class AdBaseJobsTest extends AdBaseTestBase {

    @Test
    public void startInitsTheStrategyAndThePersonalFlagKeepsItsMeaning() {
        Object plugin = PluginUtil.INSTANCE.getPlugin("AdBase");
        assertTrue(plugin instanceof PluginAdBase);
        AdConfig config = JalnoRenAd.getInstance().getAdConfig();
        assertTrue(config.isDebug());
        // the parent center's fallback says "not personalised", so personal data is off
        assertTrue(config.isDisablePersonalData());
        assertNotNull(config.getAnalyticsEventRecorder());

        AdBasePao.Companion.updatePersonalData(true);
        assertEquals(1, GlobalSetting.getPersonalizedState());
        assertFalse(KsAdSDK.isPersonalRecommend());
        AdBasePao.Companion.updatePersonalData(false);
        assertEquals(0, GlobalSetting.getPersonalizedState());
        assertTrue(KsAdSDK.isPersonalRecommend());

        ((PluginAdBase) plugin).setUseDemoId(true);
        assertTrue(JalnoRenAd.getInstance().getAdConfig().isUseDemoId());
    }

    @Test
    public void splashLoadsShowsAndReportsClickAndClose() throws Exception {
        AdBasePao.Companion.loadSplash(list(item("13", "5", "splash-1")), new IADPollingRequestListener() {
            @Override
            public void onSucceed() {
                events.add("succeed");
            }

            @Override
            public void onFail() {
                events.add("fail");
            }
        });
        awaitEvent("succeed");
        assertEquals(Boolean.TRUE, AdBasePao.Companion.isSplashLoaded());
        AdBasePao.Companion.showSplash(container, new BBADSplashActionListener() {
            @Override
            public void onADDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onADClick() {
                events.add("click");
            }

            @Override
            public void onADPass() {
                events.add("pass");
            }

            @Override
            public void onADError(String error) {
                events.add("error:" + error);
            }
        });
        idle();
        assertTrue(container.getChildCount() > 0);
        // the native splash renders with the plugin's own view; its button takes the click
        container.findViewById(R.id.tv_btn).performClick();
        idle();
        AdBasePao.Companion.splashOnPause(activity);
        AdBasePao.Companion.splashOnResume(activity);
        idle(6000);
        assertEquals(Arrays.asList("succeed", "click", "dismiss"), events);
    }
}
