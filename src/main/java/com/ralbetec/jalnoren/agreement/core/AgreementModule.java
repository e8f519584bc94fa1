/*
 * Wraps an IAgreement implementation as a BBModule so ModuleManager can register it and return the
 * implementation through getModuleImpl. It reports fixed metadata: the same name and description
 * text, no dependencies, and version code 30100 alongside version name 3.1.0.
 */
package com.ralbetec.jalnoren.agreement.core;

import com.ralbetec.jalnoren.base.BBModule;
import com.ralbetec.jalnoren.baseservice.module.IAgreement;

public class AgreementModule extends BBModule<IAgreement> {
    private final IAgreement agreementManager;

    public AgreementModule(IAgreement agreementManager) {
        this.agreementManager = agreementManager;
    }

    @Override
    public String getModuleName() {
        return "协议管理组件";
    }

    @Override
    public String desc() {
        return "协议管理组件";
    }

    @Override
    public String[] listDependencies() {
        return new String[0];
    }

    @Override
    public int getVersionCode() {
        // 30100 matches 3.1.0 read as 3*10000 + 1*100 + 0, so keep it in step with getVersionName.
        return 30100;
    }

    @Override
    public String getVersionName() {
        return "3.1.0";
    }

    @Override
    public void release() {
    }

    @Override
    public IAgreement getModuleImpl() {
        return agreementManager;
    }
}
