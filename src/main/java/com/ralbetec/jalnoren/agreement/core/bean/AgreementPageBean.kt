/*
 * Builds the settings for one agreement page. It copies the page options from the builder once,
 * when the object is created, and fills the app-wide values from AgreementDefaults, BBAppHelper
 * and BBHelper. It then picks the color order from the resolved orientation. Nothing reads the
 * builder again after construction, so later builder changes are not seen here.
 */
package com.ralbetec.jalnoren.agreement.core.bean

import com.ralbetec.jalnoren.agreement.core.common.AgreementDefaults
import com.ralbetec.jalnoren.base.BBHelper
import com.ralbetec.jalnoren.baseservice.BBAppHelper
import com.ralbetec.jalnoren.baseservice.impl.AgreementManager

/**
 * 协议页 相关参数包装类
 */
class AgreementPageBean(builder: AgreementManager.Builder) {

    /**
     * Not set from the builder; it stays null until AgreementController.openAgreementPage fills it
     * for viewType 3.
     */
    var permissions: Array<String>? = null
    var agreementType = 1
    var viewType = 0
    var title: String? = null
    var orientation = 0
    var requestCode = 0
    var url: String? = null
    var h5Url: String? = null
    var path: String? = null
    var platformId: String? = null
    var useWideViewPort = true
    var jumpLinkBySystemBrowser = false
    var confirmStr: String? = null
    var cancelStr: String? = null
    var titleColor = 0
    var titleBarColor = 0
    var extraInfo: String? = null
    var agreementVersion: String
    var channel: String
    var packageName: String
    var productName: String
    var appName: String
    var primaryColor = 0
    var secondaryColor = 0
    var serviceUrl: String
    var privacyUrl: String
    var viewMode: String
    /**
     * Never assigned in init, so it stays false unless a caller changes it.
     */
    var enabled = false

    init {
        agreementType = builder.getAgreementType()
        viewType = builder.getViewType()
        title = builder.getTitle()
        orientation = builder.getOrientation()
        requestCode = builder.getRequestCode()
        url = builder.getUrl()
        h5Url = builder.getH5Url()
        path = builder.getPath()
        platformId = builder.getPlatformId()
        useWideViewPort = builder.getUseWideViewPort()
        jumpLinkBySystemBrowser = builder.isJumpLinkBySystemBrowser()
        confirmStr = builder.getConfirmStr()
        cancelStr = builder.getCancelStr()
        // If a color getter throws, the error is printed and the colors not yet read stay 0.
        // Because titleColor is read first, a failure in getTitleBarColor alone still keeps the
        // builder's titleColor.
        try {
            titleColor = builder.getTitleColor()
            titleBarColor = builder.getTitleBarColor()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        agreementVersion = AgreementDefaults.agreementVersion()
        channel = BBAppHelper.getChannel()
        packageName = BBHelper.getPackageName()
        productName = AgreementDefaults.productName()
        appName = AgreementDefaults.appName()
        //判断 授权确认页是横版 还是 竖版
        if (orientation == 2) {
            primaryColor = AgreementDefaults.primaryColor()
            secondaryColor = AgreementDefaults.secondaryColor()
        } else {//竖屏，颜色反转
            primaryColor = AgreementDefaults.secondaryColor()
            secondaryColor = AgreementDefaults.primaryColor()
        }
        serviceUrl = AgreementDefaults.serviceUrl()
        privacyUrl = AgreementDefaults.privacyUrl()
        // Fixed at "0" whatever the builder holds.
        viewMode = "0"
    }
}
