/*
 * Activity for testing ad configurations by hand. Once the app has storage write permission, it
 * reads a JSON list of test ad configurations from external storage, keeps the entry whose package
 * name matches the running app, and passes it to AdConfigGrouper to group by advertiser. A spinner
 * lists those advertisers. Picking one rebuilds the btnLl container with a labelled row per
 * splash, reward video or interstitial config, and each row's buttons send that config to the
 * AdBase plugin, AdManager or InterstitialManager.
 */
package com.jalnoren.plugin.admanager.test

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jalnoren.app.App
import com.jalnoren.plugin.admanager.R
import com.jalnoren.plugins.interfaces.IAdSDKRewardVideo
import com.jalnoren.plugins.pao.StartupViewPao
import com.jalnoren.utils.BBFileUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.CollectionUtil
import com.jalnoren.utils.ExtendBBFileUtil
import com.jalnoren.utils.PluginUtil
import com.jalnoren.utils.ThirdAdUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.permissionsutils.PermissionUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.ad.core.AdManager
import com.ralbetec.jalnoren.ad.core.InterstitialManager
import jonathanfinerty.once.Once

class AdTestActivity : Activity() {

    /**
     * Holds the matched configuration entry; it stays null when the file is missing, empty or has
     * no entry for this package.
     */
    private var currentBean: TestAdBean? = null

    /**
     * Each failure path returns early and leaves currentBean and the grouper untouched, so the
     * spinner then shows whatever advertisers the grouper already holds.
     */
    private fun loadTestConfig() {
        val fileName = Environment.getExternalStorageDirectory().absolutePath + "/Android/adTest.json"
        BBLogUtil.ad("产品广告配置测试文件路径：$fileName")
        if (!BBFileUtil.checkFile(fileName)) {
            ToastUtil.toastShort("产品广告配置测试文件 不存在")
            return
        }
        val fileJson = ExtendBBFileUtil.getData(fileName)
        // The anonymous TypeToken keeps the generic List<TestAdBean> type at runtime, so Gson
        // builds TestAdBean elements rather than generic maps.
        val adBeanList = Gson().fromJson<List<TestAdBean>>(fileJson, object : TypeToken<List<TestAdBean>>() {}.type)
        // The explicit null test also smart-casts adBeanList to non-null for the loop below.
        if (CollectionUtil.isEmpty(adBeanList) || adBeanList == null) {
            return
        }
        for (bean in adBeanList) {
            // Only the first entry matching the app's package name is used; later duplicates are
            // ignored because of the return.
            if (TextUtils.equals(App.get().packName, bean.packageName)) {
                currentBean = bean
                AdConfigGrouper.groupAds(bean)
                return
            }
        }
    }

    //region 初始化 View
    private fun initViews() {
        // The config must be grouped before the spinner is built, since setupAdvertiserSpinner
        // reads its list from AdConfigGrouper.
        loadTestConfig()
        setupAdvertiserSpinner()
        findViewById<Button>(R.id.testBannerBtn).setOnClickListener {
            startActivity(Intent(this, AdTestBannerActivity::class.java))
        }
    }

    private fun setupAdvertiserSpinner() {
        // The filtered list is captured by the listener, so a spinner position indexes the same
        // list the adapter shows.
        val advertiserList = AdConfigGrouper.getAdvertisers().filterNotNull()
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, advertiserList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.advertiserSpinner).setAdapter(adapter)
        // Android reports the initial selection through onItemSelected once the adapter has items,
        // so the first advertiser's rows appear without user action.
        findViewById<Spinner>(R.id.advertiserSpinner).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                showAdConfigs(advertiserList[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
    }
    //endregion


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_test)
        // With permission already granted the views are built at once; otherwise building waits
        // for onRequestPermissionsResult under request code 12001, and runtime requests are only
        // made from M onward.
        if (PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initViews()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 12001
                )
            }
        }
        /**
         * 屏幕方向控制
         */
        findViewById<Switch>(R.id.screenOrientationSwitch).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Interstitial requests are refused while App reports a vertical screen, so this
                // switch is how a tester reaches landscape for that case.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Must match the code passed to requestPermissions in onCreate.
        if (requestCode == 12001) {
            // An empty result array, as after a cancelled request, is handled like a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initViews()
            } else {
                ToastUtil.toastShort("存储权限被拒绝，无法读取配置")
            }
        }
    }

    //region 广告相关
    //region 激励视频展示
    private fun showRewardVideoItem(itemBean: TestAdBean.AdConfigBean) {
        // All three actions fetch the AdBase plugin again; the nullable cast turns a missing
        // plugin into a no-op. The request passes only the converted config through
        // ThirdAdUtil.getValidADList before loading.
        addAdItemRow(itemBean, request = {
            val itemBeanV2 = AdConfigGrouper.toAdConfigItem(itemBean)
            if (null != itemBeanV2) {
                val adRequestList = ThirdAdUtil.getValidADList("「激励视频」", "23", listOf(itemBeanV2))
                val adRewardVideo = PluginUtil.getPlugin("AdBase") as IAdSDKRewardVideo?
                adRewardVideo?.loadRewardVideo(adRequestList, false)
            }
        }, checkLoaded = {
            val adRewardVideo = PluginUtil.getPlugin("AdBase") as IAdSDKRewardVideo?
            adRewardVideo?.isRewardVideoLoaded()
            ToastUtil.toastShort("加载成功？${adRewardVideo?.isRewardVideoLoaded()}")
        }, show = {
            val adRewardVideo = PluginUtil.getPlugin("AdBase") as IAdSDKRewardVideo?
            adRewardVideo?.showRewardVideo(null)
        })
    }
    //endregion

    /**
     * 动态生成指定广告商的广告位按钮
     */
    private fun showAdConfigs(advertiser: String) {
        // An advertiser not in the map returns before the old rows are cleared. An empty list
        // clears them and adds nothing. Positions other than the three below are skipped.
        val configs: List<TestAdBean.AdConfigBean>? = AdConfigGrouper.advertiserMap.get(advertiser)?.filterNotNull()
        if (null == configs) {
            return
        }
        findViewById<LinearLayout>(R.id.btnLl).removeAllViews()
        if (CollectionUtil.isEmpty(configs)) return
        for (item in configs) {
            when (item.ad_position) {
                "Splash" -> showSplashItem(item)
                "RewardVideo" -> showRewardVideoItem(item)
                "Interstitial" -> addInterstitialItem(item)
            }
        }
    }

    //region 开屏
    private fun showSplashItem(itemBean: TestAdBean.AdConfigBean) {
        // Splash has only a show action. The list is set on AdManager before the startup activity
        // opens, and the activity still opens with AdManager's existing list if conversion yields
        // null.
        addAdItemRow(itemBean, show = {
            val itemBeanV2 = AdConfigGrouper.toAdConfigItem(itemBean)
            if (null != itemBeanV2) {
                val splashDataList = ThirdAdUtil.getValidADList("开屏", "1", listOf(itemBeanV2))
                // 设置开屏广告数据
                AdManager.getInstance().setSplashList(splashDataList)
            }
            StartupViewPao.showStartupActivity()
        })
    }
    //endregion

    //region 插屏
    private fun addInterstitialItem(itemBean: TestAdBean.AdConfigBean) {
        // Loading happens through updateAdList only in landscape. The check and show actions first
        // clear the Once record for AD_DOMESTIC_INTERSTITIAL, so a done mark for that tag left
        // from earlier is gone before the manager is asked.
        addAdItemRow(itemBean, request = {
            val itemBeanV2 = AdConfigGrouper.toAdConfigItem(itemBean)
            if (itemBeanV2 != null) {
                if (App.get().isScreenVertical) {
                    ToastUtil.toastShort("竖屏不支持")
                } else {
                    InterstitialManager.getInstance().updateAdList(mutableListOf(itemBeanV2))
                }
            }
        }, checkLoaded = {
            Once.clearDone("AD_DOMESTIC_INTERSTITIAL")
            ToastUtil.toastShort("加载成功？${InterstitialManager.getInstance().isInterstitialReady()}")
        }, show = {
            Once.clearDone("AD_DOMESTIC_INTERSTITIAL")
            InterstitialManager.getInstance().showInterstitial("1")
        })
    }
    //endregion

    private fun addAdItemRow(
        itemBean: TestAdBean.AdConfigBean,
        request: (() -> Unit)? = null,
        checkLoaded: (() -> Unit)? = null,
        show: (() -> Unit)? = null
    ) {
        // Builds the label from position and format: Splash with Native gives 开屏-原生, while
        // RewardVideo and Interstitial ignore the format.
        val adFormat = when (itemBean.ad_format) {
            "Basis" -> "标准"
            "Native" -> "原生"
            "NativeExpress" -> "原生模版"
            "FeedExpress" -> "信息流模版"
            else -> "Other"
        }
        var adPosition = when (itemBean.ad_position) {
            "Splash" -> "开屏-${adFormat}"
            "RewardVideo" -> "激励视频"
            "Interstitial" -> "插屏"
            else -> "Other"
        }
        val adPositionView = TextView(this).apply {
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Margins are raw pixels, not dp, so spacing varies with screen density.
            layoutParams.topMargin = 30
            setLayoutParams(layoutParams)
            text = adPosition
            setTextColor(ContextCompat.getColor(this@AdTestActivity, R.color.black))
        }
        val btnRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = 30
            setLayoutParams(layoutParams)
        }
        // A button is added only for each non-null action, always in the order request, check,
        // show.
        request?.also {
            val button = Button(this).apply {
                text = "请求"
                setTextColor(ContextCompat.getColor(this@AdTestActivity, R.color.black))
                setOnClickListener(View.OnClickListener {
                    request()
                })
            }
            btnRow.addView(button)
        }
        checkLoaded?.also {
            val button = Button(this).apply {
                text = "加载成功？"
                setTextColor(ContextCompat.getColor(this@AdTestActivity, R.color.black))
                setOnClickListener(View.OnClickListener {
                    checkLoaded()
                })
            }
            btnRow.addView(button)
        }
        show?.also {
            val button = Button(this).apply {
                text = "展示"
                setTextColor(ContextCompat.getColor(this@AdTestActivity, R.color.black))
                setOnClickListener(View.OnClickListener {
                    show()
                })
            }
            btnRow.addView(button)
        }
        // Rows are appended, so they pile up until showAdConfigs clears btnLl for the next
        // advertiser.
        findViewById<LinearLayout>(R.id.btnLl).addView(adPositionView)
        findViewById<LinearLayout>(R.id.btnLl).addView(btnRow)
    }

    private fun handleAdConfig(itemBean: TestAdBean.AdConfigBean) {}
    //endregion

    @Retention(AnnotationRetention.SOURCE)
    annotation class AdvertiserType {
        /**
         * String keys for advertisers. SOURCE retention keeps the annotation out of compiled
         * classes, but these constants remain usable.
         */
        companion object {
            const val TT = "tt"
            const val BAIDU = "baidu"
            const val HUAWEI = "huawei"
            const val GDT = "gdt"
            const val KS = "ks"
            const val BOPU = "bopu"
        }
    }

}
