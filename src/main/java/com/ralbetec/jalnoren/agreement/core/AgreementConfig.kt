/*
 * Carries app details, screen size and a switch function that is asked before each network update
 * of the agreements.
 */
package com.ralbetec.jalnoren.agreement.core

/**
 * 协议组件配置: 应用信息, 屏幕尺寸, 以及是否允许联网更新协议
 */
class AgreementConfig(
    val appInfo: AppInfo,
    val phoneInfo: PhoneInfo,
    val requestEnabled: () -> Boolean
) {
    class AppInfo(val plugins: List<String>?, val certType: String?, val companySign: String?)

    class PhoneInfo(val width: Int, val height: Int)
}
