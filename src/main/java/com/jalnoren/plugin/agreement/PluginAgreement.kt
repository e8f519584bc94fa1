/*
 * Registers the privacy agreement component as an app module. At application create it initializes
 * the agreement manager with app and screen info and the stored consent. After SDK init it points
 * the manager at the common API and refreshes the agreement, except in international builds.
 */
package com.jalnoren.plugin.agreement

import android.content.Context
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.managers.WebAgreementManager
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.downloadutils.ApiManager
import com.ralbetec.jalnoren.agreement.core.AgreementConfig
import com.ralbetec.jalnoren.agreement.core.AgreementManagerImpl
import com.ralbetec.jalnoren.baseservice.impl.AgreementManager

/**
 * Desc: 隐私协议组件
 */
class PluginAgreement(context: Context) : AppModule<Any>(context) {

    override fun onApplicationCreate() {
        super.onApplicationCreate()
        val appInfo = AgreementConfig.AppInfo(
            App.getAppInfo().plugins,
            App.getAppInfo().certType,
            App.getAppInfo().companySign,
        )
        val phoneInfo =
            AgreementConfig.PhoneInfo(App.getPhoneConf().width, App.getPhoneConf().height)
        val config = AgreementConfig(appInfo, phoneInfo) { true }
        // Init runs before AgreementManager.get() is used to pass on the consent read from
        // WebAgreementManager.
        AgreementManagerImpl.init(config)
        // 获取用户是否同意隐私协议
        AgreementManager.get().enableUserInfo(WebAgreementManager.isAgreePrivacyAgreement())
    }

    override fun afterSDKInit() {
        super.afterSDKInit()
        // The Retrofit client is cleared on every build, including international ones where
        // nothing else follows.
        AgreementManagerImpl.setRetrofitClient(null)
        if (ApkUtil.isInternationalApp() || ApkUtil.isDomesticChannelInternationalApp()) {

        } else {
            // The base URL is set before updateAgreement so the update goes to the common API
            // address.
            AgreementManagerImpl.setBaseUrl(ApiManager.getCommonBaseUrl())
            AgreementManager.get().updateAgreement()
        }
    }

    override fun getModuleName(): String = AppModuleName.Agreement

    override fun desc(): String = "隐私协议组件"

    override fun getModuleImpl(): Any = this

}
