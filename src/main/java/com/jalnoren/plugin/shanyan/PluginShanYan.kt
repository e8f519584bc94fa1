/*
 * Sets up the ShanYan module and acts as its own IShanYan implementation. initSDK does its work
 * only in the main process and outside the domestic-channel international build: it initialises
 * the login helper and registers the debug login page. After that, each foreground event asks
 * ShanyanLoginImpl for phone info.
 */
package com.jalnoren.plugin.shanyan

import android.content.Context
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugin.shanyan.login.ShanyanAutoLogin
import com.jalnoren.plugins.interfaces.IShanYan
import com.jalnoren.utils.ApkUtil
import com.ralbetec.jalnoren.account.shanyan.ShanyanLoginHelper
import com.ralbetec.jalnoren.account.shanyan.ShanyanLoginImpl
import com.ralbetec.jalnoren.base.proxy.LogUtil

class PluginShanYan(context: Context) : AppModule<IShanYan>(context), IShanYan {

    /**
     * Set only once initSDK has passed both early returns. Until then, onAppForeground does
     * nothing.
     */
    private var isInit = false

    override fun desc(): String {
        return "闪验组件"
    }

    override fun getModuleName(): String {
        return AppModuleName.ShanYan
    }


    override fun initSDK() {
        super.initSDK()

        if (!App.get().isMainProcess()) {
            return
        }

        if (ApkUtil.isDomesticChannelInternationalApp()) {
            return
        }

        ShanyanLoginHelper.init()
        ShanyanAutoLogin.start()

        isInit = true
        LogUtil.e(AppModuleName.ShanYan, "PluginShanYan initSDK")
    }

    override fun getModuleImpl(): IShanYan {
        return this
    }

    override fun onAppForeground() {
        super.onAppForeground()

        // Phone info is fetched on every foreground once the SDK has been initialised.
        if (!isInit) {
            return
        }
        ShanyanLoginImpl.getPhoneInfo()
    }

}
