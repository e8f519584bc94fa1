/*
 * Plugs the Cocos2dx engine into the app module system under the Cocos2dx module name. initSDK
 * runs the base step and then the engine's own initialisation, and registerSDK calls the config's
 * init before setting its preferences file name. The module returns itself as its implementation.
 */
package com.jalnoren.plugin.cocos2dx;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.ralbetec.jalnoren.cocos2dx.BBCocos2dxConfig;

public class PluginCocos2dx extends AppModule {

    public PluginCocos2dx(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.Cocos2dx;
    }

    @Override
    public void initSDK() {
        super.initSDK();
        BBCocos2dxConfig.initCocos2dx();
    }

    @Override
    public void registerSDK() {
        super.registerSDK();

        // init runs before setSpFileName, so the name is applied to an already initialised config.
        BBCocos2dxConfig.init();

        BBCocos2dxConfig.setSpFileName("Cocos2dxPrefsFile");
    }

    @Override
    public Object getModuleImpl() {
        return this;
    }

    @Override
    public String desc() {
        return "Cocos2dx引擎组件";
    }
}
