/*
 * Builds a test screen where a tester picks, for each banner slot (A, B1, B2, B3), an on/off
 * switch, an advertiser and an ad format, then shows or removes banners through AdManagerPao and
 * BannerManager. resetConfig inflates one option row per slot. Each row's advertiser listener
 * loads that slot's configs and installs a format listener, which writes the chosen AdConfigBean
 * into the matching activity field, while the row switch sets the slot's enabled flag. showBanner
 * reads these four flag/config pairs and assembles one AdConfigItemBean for BannerManager. Show,
 * reset and orientation change each remove all banners first.
 */
package com.jalnoren.plugin.admanager.test

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Switch
import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.admanager.R
import com.jalnoren.plugin.admanager.test.TestAdBean.AdConfigBean
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.utils.ThirdAdUtil
import com.jalnoren.utils.ToastUtil
import com.ralbetec.jalnoren.ad.core.BannerManager

/**
 * Banner广告测试场景类
 *
 */
class AdTestBannerActivity : Activity() {
    /**
     * Each slot pairs an enabled flag, set by its row switch, with a selected config, set by its
     * format spinner; showBanner only reads a config whose flag is true, so a config picked while
     * the switch is off is kept but ignored.
     */
    private var bannerAEnabled = false
    private var bannerAConfig: AdConfigBean? = null // BannerA的配置广告配置类

    private var bannerB1Enabled = false
    private var bannerB1Config: AdConfigBean? = null

    private var bannerB2Enabled = false
    private var bannerB2Config: AdConfigBean? = null

    private var bannerB3Enabled = false
    private var bannerB3Config: AdConfigBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_test_banner)
        // resetConfig must run after setContentView because it looks up bannerConfigLl in the
        // inflated layout.
        resetConfig()
        // 屏幕方向切换
        findViewById<Switch>(R.id.screenOrientationSwitch).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
            // Banners laid out for the old orientation are removed; the tester must press show
            // again to see them.
            AdManagerPao.removeAllBanner()
        }
        // 重置按钮
        findViewById<Button>(R.id.resetBtn).setOnClickListener {
            AdManagerPao.removeAllBanner()
            resetConfig()
        }
        // 显示Banner的按钮
        findViewById<Button>(R.id.showBannerBtn).setOnClickListener {
            AdManagerPao.removeAllBanner()// 先调用删除广告，再调用显示广告
            showBanner()
        }
        //移除按钮
        findViewById<Button>(R.id.removeBannerBtn).setOnClickListener {
            AdManagerPao.removeAllBanner()
        }
    }

    /**
     * Needs BannerA or BannerB2. With B2 present, a bannerType 1 item is built from B2 and an
     * optional B1; otherwise the BannerA item is used. For example, A and B3 on with B2 off gives
     * the BannerA item with bannerB3ConfigList added, and B1 is ignored; A and B2 both on gives
     * the type 1 item, and A is ignored.
     */
    private fun showBanner() {
        var bannerAAdConfig: AdConfigItemBean? = null
        var adConfig: AdConfigItemBean? = null
        // Conversion runs only for enabled slots, so a disabled slot stays null here even if a
        // config was picked.
        if (bannerAEnabled) {
            bannerAAdConfig = AdConfigGrouper.instance?.toAdConfigItem(this.bannerAConfig)//bannerA
        }
        var bannerB1Config: AdConfigItemBean? = null
        if (bannerB1Enabled) {
            bannerB1Config = AdConfigGrouper.instance?.toAdConfigItem(this.bannerB1Config)//bannerB1
        }
        var bannerB2Config: AdConfigItemBean? = null
        if (bannerB2Enabled) {
            bannerB2Config = AdConfigGrouper.instance?.toAdConfigItem(this.bannerB2Config)//bannerB2
        }

        var bannerB3Config: AdConfigItemBean? = null
        if (bannerB3Enabled) {
            bannerB3Config = AdConfigGrouper.instance?.toAdConfigItem(this.bannerB3Config)//bannerB3
        }
        // BannerA和BannerB两个都为空，不能显示广告
        if (bannerAAdConfig == null && bannerB2Config == null) {
            ToastUtil.toastShort("必须要有BannerA 或者 BannerB2")
            return
        }

        if (bannerB2Config == null) {
            if (bannerAAdConfig != null) {
                // Takes the first entry of the filtered list; if getValidADList returns null,
                // adConfig stays null and the final toast is shown.
                adConfig = ThirdAdUtil.getValidADList(
                    "BannerA",
                    "17",
                    listOf(bannerAAdConfig),
                    0
                )?.get(0)
            } else {
                ToastUtil.toastShort("当前BannerA配置的广告不支持")
                return
            }
        } else {
            // With B2 present, a fresh container item is built and its B1/B2 lists are filled,
            // instead of using one of the converted items directly.
            adConfig = AdConfigItemBean()
            adConfig.bannerType = 1
            if (bannerB1Config != null) {
                adConfig.bannerB1ConfigList = ThirdAdUtil.getValidADList(
                    "BannerB1",
                    "30",
                    listOf(bannerB1Config),
                    1
                )
            }
            adConfig.bannerB2ConfigList = ThirdAdUtil.getValidADList(
                "BannerB2",
                "31",
                listOf(bannerB2Config),
                1
            )

        }

        // B3 attaches to whichever item was built above, including the BannerA item in the A-only
        // case.
        if (bannerB3Config != null && adConfig != null) { // BannerB3 可以不填
            adConfig.bannerB3ConfigList = ThirdAdUtil.getValidADList(
                "BannerB3",
                "31",
                listOf(bannerB3Config),
                1
            )
        }
        if (adConfig != null) {
            // 显示广告
            BannerManager.getInstance()
                .showBanner(mutableListOf(adConfig), 0, App.get().curActivity.toString())
        } else {
            ToastUtil.toastShort("广告配置为空")
        }
    }

    /**
     * Clears all four flags and configs, then replaces every row in bannerConfigLl with four new
     * rows, so the old rows and their listeners leave the layout.
     */
    private fun resetConfig() {
        bannerAConfig = null
        bannerB1Config = null
        bannerB2Config = null
        bannerB3Config = null
        bannerAEnabled = false
        bannerB1Enabled = false
        bannerB2Enabled = false
        bannerB3Enabled = false
        findViewById<LinearLayout>(R.id.bannerConfigLl).removeAllViews()
        // Slot A's key is "Banner"; every when-branch in this class matches that exact string, so
        // the row is labelled BannerA but keyed without the A.
        addBannerOption("Banner")
        addBannerOption("BannerB1")
        addBannerOption("BannerB2")
        addBannerOption("BannerB3")

    }

    /**
     * Inflates one row and wires it: the switch sets the slot's flag, the advertiser spinner lists
     * AdConfigGrouper advertisers, and picking one refills the format spinner for this slot.
     */
    private fun addBannerOption(adPosition: String) {
        val optionView = View.inflate(this, R.layout.test_banner_option, null)
        // Banner 显示为 BannerA
        val showAdPosition = if (TextUtils.equals(adPosition, "Banner")) {
            "${adPosition}A"
        } else adPosition
        optionView.findViewById<Switch>(R.id.bannerSwitch).text = showAdPosition // 更新文案

        // Nulls are dropped, and this same list is handed to the listener, so a spinner position
        // maps to the name shown.
        val advertiserSet =
            AdConfigGrouper.instance!!.getAdvertisers().filterNotNull()
        val configs = mutableListOf<AdConfigBean>()
        val adFormats = mutableListOf<String>()
        val bannerSwitch = optionView.findViewById<Switch>(R.id.bannerSwitch)
        val bannerAsp = optionView.findViewById<Spinner>(R.id.advertiserSpinner)
        val bannerBsp = optionView.findViewById<Spinner>(R.id.formatSpinner)

        // After resetConfig every flag is false, so a new row's format spinner starts not
        // clickable until its switch is turned on.
        when (adPosition) {
            "Banner" -> bannerBsp.isClickable = bannerAEnabled
            "BannerB1" -> bannerBsp.isClickable = bannerB1Enabled
            "BannerB2" -> bannerBsp.isClickable = bannerB2Enabled
            "BannerB3" -> bannerBsp.isClickable = bannerB3Enabled
        }
        // 开关监听直接在 optionView 中设置
        bannerSwitch.setOnCheckedChangeListener { button, isChecked ->
            onBannerSwitchChanged(adPosition, this, bannerBsp, button, isChecked)
        }

        // 设置广告商 Spinner
        val advertiserAdapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_item, advertiserSet)
        advertiserAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        bannerAsp.adapter = advertiserAdapter

        // 广告商 Spinner 的监听
        bannerAsp.onItemSelectedListener =
            AdvertiserSelectListener(configs, adPosition, advertiserSet, adFormats, bannerBsp, this)

        // 将 optionView 添加到 bannerConfigLl 中
        findViewById<LinearLayout>(R.id.bannerConfigLl).addView(optionView)
    }

    // 广告商选择的回调
    class AdvertiserSelectListener(
        private var configs: MutableList<AdConfigBean>,
        private val adPosition: String,
        private val advertisers: List<String>,
        private var adFormats: MutableList<String>,
        private val adFormatSpinner: Spinner,
        private val activity: AdTestBannerActivity
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // The advertiser name is looked up by position in the same list the adapter displays.
            configs = AdConfigGrouper.instance!!.getConfigsByPositionAndAdvertiser(
                adPosition,
                advertisers[position]
            ).toMutableList()

            // A null result from getAdFormats becomes an empty list, which leaves the format
            // spinner empty.
            adFormats = AdConfigGrouper.instance!!.getAdFormats(configs)?.filterNotNull()?.toMutableList()
                ?: mutableListOf()

            // 更新 adFormatSpinner 的内容
            adFormatSpinner.apply {
                val adFormatAs =
                    ArrayAdapter(activity, android.R.layout.simple_spinner_item, adFormats.toList())
                adFormatAs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                adapter = adFormatAs
                // A new format listener is installed on each advertiser change, so it indexes the
                // configs just fetched rather than a previous advertiser's.
                onItemSelectedListener = FormatSelectListener(configs, adPosition, activity)
            }

        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            // Do nothing
        }

        // 广告格式选择的回调
        class FormatSelectListener(
            private var configs: MutableList<AdConfigBean>?,
            private val adPosition: String,
            private val activity: AdTestBannerActivity
        ) : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The format position is used as an index into configs, so format i is taken to
                // come from config i; a null configs list stores null.
                val configBean = configs?.get(position)
                // Writes the slot's activity field; showBanner uses it only while that slot's
                // switch is on.
                when (adPosition) {
                    "Banner" -> activity.apply {
                        bannerAConfig = configBean
                    }

                    "BannerB1" -> activity.apply {
                        bannerB1Config = configBean
                    }

                    "BannerB2" -> activity.apply {
                        bannerB2Config = configBean
                    }

                    "BannerB3" -> activity.apply {
                        bannerB3Config = configBean
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }
    }

    /**
     * Called from each row's switch listener with this activity; the switch state drives both the
     * slot flag and whether that row's format spinner can be clicked.
     */
    private fun onBannerSwitchChanged(
        adPosition: String,
        activity: AdTestBannerActivity,
        bannerBsp: Spinner,
        button: CompoundButton,
        isChecked: Boolean
    ) {
        when (adPosition) {
            "Banner" -> {
                activity.apply {
                    bannerAEnabled = isChecked
                }
                bannerBsp.isClickable = isChecked
            }

            "BannerB1" -> {
                activity.apply {
                    bannerB1Enabled = isChecked
                }
                bannerBsp.isClickable = isChecked
            }

            "BannerB2" -> {
                activity.apply {
                    bannerB2Enabled = isChecked
                }
                bannerBsp.isClickable = isChecked
            }

            "BannerB3" -> {
                activity.apply {
                    bannerB3Enabled = isChecked
                }
                bannerBsp.isClickable = isChecked
            }
        }
    }

    fun doNothing(){}
}
