/*
 * One static, insertion-ordered map, keyed by name, holds both SDK modules and app modules. Every
 * public method is synchronized on the class. Names must be unique across both kinds, and a
 * repeated name throws ModuleExistException. Dependencies are checked only when an SDK module is
 * added, so a dependency registered later does not undo the error already logged.
 */
package com.ralbetec.jalnoren.base;

import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.template.BaseAppModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 组件注册表: App 组件 (BaseAppModule) 与 SDK 组件 (BBModule) 同在一张按名称索引的表中
 */
public class ModuleManager {
    private static final String TAG = "ModuleManager";
    /**
     * LinkedHashMap keeps registration order, which is the order returned by getAppModules and
     * getModuleNames.
     */
    private static final Map<String, Object> MODULES = new LinkedHashMap<>();

    public static synchronized void addModule(String name, BBModule<?> module) throws ModuleExistException {
        put(name, module);
        // Missing dependencies are only logged. The module stays registered.
        for (String dependency : module.listDependencies()) {
            if (!MODULES.containsKey(dependency)) {
                LogUtil.e(TAG, name + " depends on missing module " + dependency);
            }
        }
    }

    public static synchronized void addAppModule(BaseAppModule<?> module) throws ModuleExistException {
        put(module.getModuleName(), module);
    }

    /**
     * This helper is unsynchronized and is called only from the synchronized adders above.
     */
    private static void put(String name, Object module) {
        if (MODULES.containsKey(name)) {
            throw new ModuleExistException(name);
        }
        MODULES.put(name, module);
    }

    public static synchronized boolean contains(String name) {
        return MODULES.containsKey(name);
    }

    /**
     * 组件的实现对象, 未注册时为 null
     */
    public static synchronized Object getModuleImpl(String name) {
        // An unknown name gives null; otherwise the module object is unwrapped to its
        // implementation.
        Object module = MODULES.get(name);
        if (module instanceof BaseAppModule) {
            return ((BaseAppModule<?>) module).getModuleImpl();
        }
        if (module instanceof BBModule) {
            return ((BBModule<?>) module).getModuleImpl();
        }
        return null;
    }

    public static synchronized List<BaseAppModule<?>> getAppModules() {
        List<BaseAppModule<?>> list = new ArrayList<>();
        for (Object module : MODULES.values()) {
            if (module instanceof BaseAppModule) {
                list.add((BaseAppModule<?>) module);
            }
        }
        return list;
    }

    public static synchronized List<String> getModuleNames() {
        // This returns a copy, so the caller can iterate it without holding the lock.
        return new ArrayList<>(MODULES.keySet());
    }

    public static synchronized void removeModule(String name) {
        // Only SDK modules get release(). App modules are removed without a callback, and an
        // unknown name does nothing.
        Object module = MODULES.remove(name);
        if (module instanceof BBModule) {
            ((BBModule<?>) module).release();
        }
    }
}
