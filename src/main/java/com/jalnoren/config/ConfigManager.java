/*
 * Provides the IConfigManager singleton, built on BaseManagerTemplate under the module name
 * "BBConfig". Callers go through getInstance, which returns getImpl() of the single static
 * INSTANCE. When a Robust patch supports that call, its result is returned instead. The class also
 * names itself as the default module, so one object is both the template and an IConfigManager.
 */
package com.jalnoren.config;

import com.jalnoren.interfaces.IConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.baseservice.template.BaseManagerTemplate;

public class ConfigManager extends BaseManagerTemplate<IConfigManager> implements IConfigManager {
    public static final String AB_VALUE_A = "A";
    public static final String AB_VALUE_B = "B";
    public static final String AB_VALUE_C = "C";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The instance is created eagerly during class initialization, which the JVM runs once, so
     * getInstance reaches it without any locking.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static IConfigManager getInstance() {
        // This is the static form of the patch check: a null target, true for a static method, and
        // IConfigManager as the expected result type.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, "getInstance()", new Class[0], IConfigManager.class);
        return result.isSupported ? (IConfigManager) result.result : INSTANCE.getImpl();
    }

    @Override
    public IConfigManager getDefaultModule() {
        // The manager hands this same object to the template as its default IConfigManager.
        return this;
    }

    @Override
    public String getModuleName() {
        return "BBConfig";
    }

    @Override
    public void addRequestCallback(IConfigManager.RequestCallback requestCallback) {
    }

    @Override
    public void removeRequestCallback(IConfigManager.RequestCallback requestCallback) {
    }

    @Override
    public String getABValue(String key) {
        return null;
    }

    @Override
    public int getConfig(String moduleName, String key, int defaultValue) {
        return 0;
    }

    @Override
    public long getConfig(String moduleName, String key, long defaultValue) {
        return 0;
    }

    @Override
    public String getConfig(String moduleName, String key, String defaultValue) {
        return null;
    }

    @Override
    public boolean getConfig(String moduleName, String key, boolean defaultValue) {
        return false;
    }

    @Override
    public float getConfig(String moduleName, String key, float defaultValue) {
        return 0.0F;
    }

    @Override
    public <T> T getConfig(String key, T defaultValue, Class<T> clazz) {
        return null;
    }

    @Override
    public <T> T getConfig(String moduleName, String key, T defaultValue, Class<T> clazz) {
        return null;
    }
}
