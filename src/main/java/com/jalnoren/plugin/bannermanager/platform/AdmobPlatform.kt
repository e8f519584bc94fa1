/*
 * The Admob platform is available when the MobileAds class loads and both adAppId and adUnitId are
 * non-empty.
 */
package com.jalnoren.plugin.bannermanager.platform

import android.text.TextUtils
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.bannermanager.base.AdPlatform

class AdmobPlatform(adConfigItemBean: AdConfigItemBean) : AdPlatform("Admob", adConfigItemBean) {

    override fun getSdkClassNames(): Array<String> = arrayOf("com.google.android.gms.ads.MobileAds")

    override fun isConfigValid(): Boolean {
        // TextUtils.isEmpty treats null and "" alike, so either value makes the config invalid.
        return !TextUtils.isEmpty(adConfigItem.adAppId) && !TextUtils.isEmpty(adConfigItem.adUnitId)
    }
}
