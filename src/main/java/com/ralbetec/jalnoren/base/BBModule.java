/*
 * Abstract base for an SDK component: it gives an implementation object, a name, a version and the
 * names of the modules it depends on. desc and release have default bodies.
 */
package com.ralbetec.jalnoren.base;

/**
 * SDK 组件基类, 通过 ModuleManager.addModule 注册
 */
public abstract class BBModule<T> {

    public abstract T getModuleImpl();

    public abstract String getModuleName();

    public abstract String getVersionName();

    public abstract int getVersionCode();

    public abstract String[] listDependencies();

    public String desc() {
        return getModuleName();
    }

    public void release() {
    }
}
