/*
 * Singleton that answers whether a module name is registered by asking ModuleManager.
 */
package com.ralbetec.jalnoren.baseservice;

import com.ralbetec.jalnoren.base.ModuleManager;

public class AppModuleManager {
    private static final AppModuleManager INSTANCE = new AppModuleManager();

    public static AppModuleManager get() {
        return INSTANCE;
    }

    public boolean contain(String moduleName) {
        return ModuleManager.contains(moduleName);
    }
}
