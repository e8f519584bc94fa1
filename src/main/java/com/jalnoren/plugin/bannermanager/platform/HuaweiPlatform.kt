/*
 * The Huawei platform is available when the HwAds class loads. Unlike Admob, it needs no adAppId,
 * and a null or empty adUnitId makes it unavailable.
 */
package com.jalnoren.plugin.bannermanager.platform

import android.text.TextUtils
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.bannermanager.base.AdPlatform

class HuaweiPlatform(adConfigItemBean: AdConfigItemBean) : AdPlatform("Huawei", adConfigItemBean) {

    override fun getSdkClassNames(): Array<String> = arrayOf("com.huawei.hms.ads.HwAds")

    override fun isConfigValid(): Boolean {
        // 仅检查 adUnitId
        return !TextUtils.isEmpty(adConfigItem.adUnitId)
    }
}
