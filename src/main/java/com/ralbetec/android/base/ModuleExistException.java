/*
 * It is unchecked, so code can throw it without declaring it; the message names the module that is
 * registered twice.
 */
package com.ralbetec.android.base;

/**
 * 同名组件重复注册
 */
public class ModuleExistException extends RuntimeException {
    public ModuleExistException(String moduleName) {
        super("module already exists: " + moduleName);
    }
}
