/*
 * Picks a component implementation at call time: getImpl looks up getModuleName() in ModuleManager
 * and casts the result to T, falling back to getDefaultModule() when nothing is registered.
 */
package com.ralbetec.jalnoren.baseservice.template;

import com.ralbetec.jalnoren.base.ModuleManager;

/**
 * 管理类模板: 已注册 getModuleName() 组件时用其实现, 否则用 getDefaultModule()
 */
public abstract class BaseManagerTemplate<T> {

    public abstract T getDefaultModule();

    public abstract String getModuleName();

    @SuppressWarnings("unchecked")
    public T getImpl() {
        Object impl = ModuleManager.getModuleImpl(getModuleName());
        return impl != null ? (T) impl : getDefaultModule();
    }
}
