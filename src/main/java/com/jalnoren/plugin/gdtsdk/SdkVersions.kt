/*
 * Builds a new mutable map on each call, with one entry: the key AppModuleName.GdtSdk mapped to
 * the version string from SDKStatus.
 */
package com.jalnoren.plugin.gdtsdk

import com.jalnoren.base.constants.AppModuleName
import com.qq.e.comm.managers.status.SDKStatus

/**
 * 描述：广点通 SDK 版本
 */
object SdkVersions {

    @JvmStatic
    fun getSdkVersions(): MutableMap<String, String> {
        return mutableMapOf(AppModuleName.GdtSdk to SDKStatus.getSDKVersion())
    }
}
