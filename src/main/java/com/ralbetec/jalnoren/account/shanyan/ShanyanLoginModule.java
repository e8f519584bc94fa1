/*
 * Exposes the Shanyan login implementation as a BBModule. getModuleImpl returns the shared
 * ShanyanLoginImpl.INSTANCE. Version name and code are read from this package's BuildConfig, so
 * they follow the library build. release does nothing.
 */
package com.ralbetec.jalnoren.account.shanyan;

import com.ralbetec.jalnoren.account.core.interfaces.IShanyanLoginModule;
import com.ralbetec.jalnoren.base.BBModule;

public class ShanyanLoginModule extends BBModule<IShanyanLoginModule> {

    ShanyanLoginModule() {}

    @Override
    public IShanyanLoginModule getModuleImpl() {
        return ShanyanLoginImpl.INSTANCE;
    }

    @Override
    public void release() {

    }

    @Override
    public String getModuleName() {
        return "闪验登录Sdk";
    }

    @Override
    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public String desc() {
        return null;
    }

    @Override
    public String[] listDependencies() {
        // Returns an empty array rather than null when the module has no dependencies.
        return new String[0];
    }
}
