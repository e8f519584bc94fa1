/*
 * Groups test ad configuration beans by advertiser and by ad position, and converts one bean into
 * an AdConfigItemBean whose position, format and advertiser fields hold code strings. groupAds
 * fills the two shared maps, and the lookup methods read only what the last groupAds call stored,
 * so it must run first; before that they return empty sets. Both maps are keyed by the raw strings
 * on each bean and keep keys in first-seen order. toAdConfigItem and getAdFormats work only on the
 * beans passed in and never touch the maps.
 */
package com.jalnoren.plugin.admanager.test

import android.text.TextUtils
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.utils.CollectionUtil

object AdConfigGrouper {

    /**
     * Returns the object itself, so callers going through instance and through the object name
     * reach the same maps.
     */
    val instance: AdConfigGrouper?
        get() = this

    /**
     * Maps an advertiser name to all beans with that advertiser, in input order, and is rebuilt by
     * each groupAds call.
     */
    var advertiserMap: LinkedHashMap<String, MutableList<TestAdBean.AdConfigBean?>> =
        LinkedHashMap()
    var positionMap: LinkedHashMap<String, MutableList<TestAdBean.AdConfigBean?>> =
        LinkedHashMap()

    /**
     * Only the keys are copied, and the HashSet drops the map's insertion order.
     */
    fun getAdvertisers(): HashSet<String?> {
        val result = HashSet<String?>()
        for (entry in advertiserMap.entries) {
            result.add(entry.key)
        }
        return result
    }

    fun groupAds(testAdBean: TestAdBean) {
        // Clearing first means a second call replaces the earlier grouping instead of merging with
        // it.
        advertiserMap.clear()
        positionMap.clear()
        for (adConfigBean in testAdBean.ad_data) {
            var setArray: MutableList<TestAdBean.AdConfigBean?>? =
                advertiserMap[adConfigBean.ad_advertiser]
            // A missing or empty list is replaced by a fresh ArrayList, while an existing list is
            // appended to in place, so putting it back changes nothing in that case.
            if (CollectionUtil.isEmpty(setArray)) {
                setArray = ArrayList()
            }
            setArray!!.add(adConfigBean)
            advertiserMap[adConfigBean.ad_advertiser] = setArray

            var positionArray: MutableList<TestAdBean.AdConfigBean?>? =
                positionMap[adConfigBean.ad_position]
            if (CollectionUtil.isEmpty(positionArray)) {
                positionArray = ArrayList()
            }

            positionArray!!.add(adConfigBean)
            positionMap[adConfigBean.ad_position] = positionArray
        }

    }

    fun getAdvertisersByPosition(position: String?): HashSet<String?> {
        val result = HashSet<String?>()
        val list = positionMap[position]
        if (!CollectionUtil.isEmpty(list)) {
            for (bean in list!!) {
                if (bean != null) {
                    result.add(bean.ad_advertiser)
                }
            }
        }
        return result
    }

    fun getConfigsByPositionAndAdvertiser(
        position: String?,
        advertiser: String?,
    ): LinkedHashSet<TestAdBean.AdConfigBean> {
        val result = LinkedHashSet<TestAdBean.AdConfigBean>()
        val advertiserList = positionMap[position]
        if (!CollectionUtil.isEmpty(advertiserList)) {
            for (bean in advertiserList!!) {
                // TextUtils.equals treats two nulls as equal, so a null advertiser matches beans
                // whose ad_advertiser is null.
                if (bean != null && TextUtils.equals(bean.ad_advertiser, advertiser)) {
                    result.add(bean)
                }
            }
        }
        return result
    }

    fun getAdFormats(set: MutableList<out TestAdBean.AdConfigBean?>): HashSet<String?>? {
        // An empty list gives null, not an empty set.
        if (CollectionUtil.isEmpty(set)) {
            return null
        }
        val result = HashSet<String?>()
        for (bean in set) {
            if (bean != null) {
                result.add(bean.ad_format)
            }
        }
        return result
    }

    fun toAdConfigItem(bean: TestAdBean.AdConfigBean?): AdConfigItemBean? {
        if (bean == null) {
            return null
        }
        val result = AdConfigItemBean()
        result.adAppId = bean.ad_app_id
        result.adUnitId = bean.ad_unit_id
        val position = bean.ad_position
        // Only Splash and RewardVideo get their own codes here, and every other position, Banner
        // included, becomes Other.
        when (position) {
            "Splash" -> {
                result.adPosition = "1"
            }

            "RewardVideo" -> {
                result.adPosition = "23"
            }

            else -> {
                result.adPosition = "Other"
            }
        }
        // 格式
        val format = when (bean.ad_format) {
            "Native" -> {
                "5"
            }

            "NativeExpress" -> {
                "10"
            }

            "FeedExpress" -> {
                "11"
            }

            "Basis" -> {
                // A Basis format is resolved by position, so a Basis bean at Banner gets format 7
                // even though its adPosition is Other.
                when (bean.ad_position) {
                    "Splash" -> {
                        "1"
                    }

                    "RewardVideo" -> {
                        "4"
                    }

                    "Banner" -> {
                        "7"
                    }

                    else -> {
                        "Other"
                    }
                }
            }

            else -> {
                "Other"
            }
        }
        result.adFormat = format

        // 广告方类型
        val advertiserType = when (bean.ad_advertiser) {
            "tt" -> {
                "15"
            }

            "ks" -> {
                "32"
            }

            "gdt" -> {
                "13"
            }

            "baidu" -> {
                "2"
            }

            "huawei" -> {
                "33"
            }

            "bopu" -> {
                "35"
            }

            else -> {
                "Other"
            }
        }
        result.advertiserType = advertiserType

        return result
    }

}
