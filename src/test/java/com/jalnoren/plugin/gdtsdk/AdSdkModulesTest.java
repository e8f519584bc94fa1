/*
 * Confirms through ModuleManager that the app registers the GDT and KuaiShou ad modules with their
 * plugin classes. It also checks that the GDT module's getSdkVersions returns exactly one entry,
 * its own module name mapped to the version SDKStatus reports.
 */
package com.jalnoren.plugin.gdtsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.AppTestBase;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugin.kuaishouad.PluginKuaiShouAd;
import com.qq.e.comm.managers.status.SDKStatus;
import com.ralbetec.jalnoren.base.ModuleManager;
import com.ralbetec.jalnoren.baseservice.template.BaseAppModule;

import org.junit.Test;

import java.util.Collections;

public class AdSdkModulesTest extends AppTestBase {

    @Test
    public void appRegistersBothAdSdkModulesAndGdtReportsItsSdkVersion() {
        BaseAppModule<?> gdt = (BaseAppModule<?>) ModuleManager.getModuleImpl(AppModuleName.GdtSdk);
        assertTrue(gdt instanceof PluginGdtSdk);
        // singletonMap makes the check exact: any extra or missing entry fails, not just a wrong
        // version.
        assertEquals(Collections.singletonMap(AppModuleName.GdtSdk, SDKStatus.getSDKVersion()), gdt.getSdkVersions());
        assertTrue(ModuleManager.getModuleImpl(AppModuleName.KuaiShouAd) instanceof PluginKuaiShouAd);
    }
}
