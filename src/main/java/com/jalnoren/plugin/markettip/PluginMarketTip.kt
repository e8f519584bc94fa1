/*
 * Decides whether a market tip may be shown for an ad place and opens MarketTipActivity, allowing
 * at most two shows per day. isShow passes only when the count is under two and the place, device,
 * language and channel checks all pass; show raises the count and starts the activity. The count
 * and the stored day number go through saveStoredValue and loadStoredValue, which switch store on
 * App.writeSDCard. Every read of curShowCount first runs updateDayFirstStart, which can reset the
 * count to zero.
 */
package com.jalnoren.plugin.markettip

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.channel.ChannelUtil
import com.jalnoren.plugin.markettip.activity.MarketTipActivity
import com.jalnoren.plugins.interfaces.IMarketTip
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.KeyChainUtil
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.UIUtil

class PluginMarketTip(context: Context) : AppModule<IMarketTip>(context), IMarketTip {
    private val logTag = "PluginMarketTip"

    //最新一个展示的位置
    private var lastPlace = "-1"

    private val showCountKey = "MARKETTIP_CUR_SHOW_COUNT"
    private val dayFirstStartKey = "MARKETTIP_DAY_FIRST_START"

    /**
     * Only "1" to "4", "6", "7", "22" and "33" are accepted, so "0", "5" and any other string
     * return false.
     */
    private fun isValidPlace(place:String):Boolean{
        when (place) {
            "1", "2", "3", "4", "6", "7" -> return true
            "22" -> return true
            "33" -> return true
        }
        return false
    }

    /**
     * Reading this property can write storage, because a new day resets the stored count before it
     * is loaded.
     */
    private val curShowCount: Int
        get() {
            updateDayFirstStart()
            var value: String? = loadStoredValue(showCountKey, "0")
            // An empty stored value counts as zero; non-numeric text would still make toInt throw
            // NumberFormatException.
            if (TextUtils.isEmpty(value)) value = "0"
            BBLogUtil.e(logTag, "getCurShowCount:$value")
            return value!!.toInt()
        }

    private val isChannelSupported: Boolean
        get() {
            // The channel must match one listed code exactly; a null channel is unsupported.
            val channel = ChannelUtil.getChannelWithFullChannelStr(ChannelUtil.getChannel())
            if (null != channel) {
                return when (channel) {
                    "A002",
                    "A004",
                    "A017",
                    "A022",
                    "A023",
                    "A023_SDK" -> true
                    else -> false
                }
            }
            return false
        }

    override fun desc(): String {
        return AppModuleName.MarketTip
    }

    override fun getModuleName(): String {
        return AppModuleName.MarketTip
    }

    override fun getModuleImpl(): IMarketTip {
        return this
    }

    /**
     * 判断是否显示
     */
    override fun isShow(place: String): Boolean {
        val count = curShowCount
        // Only tablets on Xiaomi or Samsung channels are blocked; tablets on other channels can
        // still pass.
        val isPad = UIUtil.isTablet() && (ChannelUtil.isXiaomi() || ChannelUtil.isSamsung())
        val isChinese = "zh" == UIUtil.getLanguage()
        // The && chain stops at the first false check, so the also block runs only when every
        // earlier check passed. lastPlace therefore changes only on a true result; with count 2 it
        // stays as it was.
        return count < 2 && !isPad && isValidPlace(place) && isChinese && isChannelSupported.also{
            if(it){
                if (!TextUtils.equals(place,"0")){
                    lastPlace = place
                }
            }
        }
    }

    override fun show(
        appKey: String,
        appName: String,
        place: String
    ) {
        // Counts the show even if isShow was not called. On the first show of a new day, the
        // getter resets the count to 0 first, so 1 is stored.
        setShowCount(curShowCount + 1)
        if (!TextUtils.equals(place,"0")){
            lastPlace = place
        }
        //跳转页面
        val intent = Intent().apply {
            // Uses the app's current activity as the launch context.
            setClass(App.get().curActivity, MarketTipActivity::class.java)
            putExtra("app_key", appKey)
            putExtra("app_name", appName)
            putExtra("ad_place", place)
        }
        UIUtil.startActivityForResult(intent)
    }

    private fun setShowCount(count: Int) {
        saveStoredValue(showCountKey, count.toString())
    }

    private fun updateDayFirstStart() {
        val date = System.currentTimeMillis()
        // Whole days since the epoch in UTC, for example 1,700,000,000,000 ms / 86,400,000 = day
        // 19675.
        val day = date / (24 * 60 * 60 * 1000)
        val dayFirstStartKey_value = loadStoredValue(dayFirstStartKey, "0")
        val dayFirstStart = dayFirstStartKey_value.toLong()
        // Zero means no day is stored yet: today is recorded and the count is left alone.
        if (dayFirstStart == 0L) {
            saveStoredValue(dayFirstStartKey, day.toString())
        } else {
            // Resets once the day number has moved ahead; if the clock goes back, the difference
            // is negative and nothing resets.
            if (day - dayFirstStart >= 1) {
                setShowCount(0)
                saveStoredValue(dayFirstStartKey, day.toString())
            }
        }
    }

    /**
     * The store is chosen on every call, so reads and writes only match while App.writeSDCard
     * stays the same.
     */
    private fun saveStoredValue(key: String, value: String) {
        if (App.writeSDCard) {
            KeyChainUtil.get().setKeyChain(key, value)
        } else {
            SpUtil.putString(key, value)
        }
    }

    private fun loadStoredValue(key: String, defaultValue: String): String {
        return if (App.writeSDCard) {
            KeyChainUtil.get().getKeyChain(key, defaultValue)
        } else {
            SpUtil.getString(key, defaultValue)
        }
    }
}
