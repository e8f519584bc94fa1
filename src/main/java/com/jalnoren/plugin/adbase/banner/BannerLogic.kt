/*
 * Runs a rotating banner ad cycle for one activity. init splits the config list into request
 * objects and creates the BannerView that hosts them: a type A main banner, or a type B pair made
 * of a B2 main part and an optional B1 side part, plus a B3 large banner. startRequest starts a
 * loop in which each cycle clears the views, requests B2 first and falls back to A, shows the
 * result, then starts a 30-second countdown whose end starts the next cycle. A failure waits 30
 * seconds before retrying, until the failure limit removes all banners. The countdown helper is
 * shared by showing and failure waits, pauseRequest and continueRequest hold and resume it, and
 * destory tears everything down.
 */
package com.jalnoren.plugin.adbase.banner

import android.app.Activity
import android.view.View
import androidx.annotation.IntDef
import com.jalnoren.ad.BannerConfig
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.bean.MaterialInfoBean
import com.jalnoren.plugin.adbase.AdDataHelper
import com.jalnoren.plugin.adbase.banner.render.BannerBView
import com.jalnoren.plugin.adbase.banner.render.BannerView
import com.jalnoren.plugin.adbase.banner.request.BannerARequest
import com.jalnoren.plugin.adbase.banner.request.BannerB1Request
import com.jalnoren.plugin.adbase.banner.request.BannerB2Request
import com.jalnoren.plugin.adbase.banner.request.BannerB3Request
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.CollectionUtil
import com.jalnoren.utils.CountTimeHelp
import com.jalnoren.utils.ScreenUtil
import com.jalnoren.utils.UIUtil
import com.google.gson.Gson
import com.ralbetec.jalnoren.ad.strategy.api.AdError
import com.ralbetec.jalnoren.ad.strategy.api.BAdInfo
import com.ralbetec.jalnoren.ad.strategy.api.BBannerListener
import com.superdo.magina.autolayout.util.LayoutUtil
import java.lang.ref.WeakReference
import kotlin.annotation.AnnotationRetention

/**
 * Desc: 广告展示逻辑
 *
 */
class BannerLogic {

    /**
     * All durations are in milliseconds and are handed to CountTimeHelp through getCountDownTime.
     */
    companion object {
        /**
         * 每次展示倒计时时间
         */
        private const val SHOW_TIME = 30 * 1000L
        /**
         * 每次失败等待时间
         */
        private const val FAIL_WAIT_TIME = 30 * 1000L
        /**
         * 最大失败次数
         */
        private const val MAX_FAIL_TIMES = 3
    }

    /**
     * Each request stays null when its config list is empty, and loopStartRequest uses that to
     * choose which path to run.
     */
    private var bannerARequest: BannerARequest? = null
    private var bannerB1Request: BannerB1Request? = null
    private var bannerB2Request: BannerB2Request? = null
    private var bannerB3Request: BannerB3Request? = null
    /**
     * The activity is held weakly so this object does not keep it alive; showBanner, showBannerB3
     * and the analytics helper return quietly once it has been collected.
     */
    private var weakActivity: WeakReference<Activity>? = null
    /**
     * Main banner data for the current cycle. B2's onLoad sets it before B1 is requested, and
     * showBanner sets it on every display, so B3's request and the combined B view both read the
     * newest value.
     */
    private var mMainBAdInfo: BAdInfo? = null
    /**
     * Latest B3 data, or null while none has loaded; showBannerB3 does nothing while it is null.
     */
    private var mBAdInfo3: BAdInfo? = null
    /**
     * Only handleFail changes this, and only by adding one.
     */
    private var mCurrentFailTimes = 0 //当前失败次数
    private var mCountTimeHelp: CountTimeHelp? = null
    /**
     * Set by pauseRequest so a countdown started while paused is configured but not run.
     */
    private var isPause = false
    /**
     * Left public so callers can reach the view; destory sets it to null.
     */
    var bannerViewLogic: BannerView? = null

    fun init(
        bannerList: List<AdConfigItemBean>?,
        activity: Activity?,
        bannerConfig: BannerConfig?
    ) {
        // An empty or null config list leaves every request null, so a later startRequest returns
        // at once.
        if (CollectionUtil.isEmpty(bannerList)) {
            return
        }
        if (activity == null) {
            return
        }
        // A bannerType of 1 on the first item marks type B. Its own B1 and B2 lists drive the B
        // requests, and the items after it become the type A fallback. For example, three items
        // with the first of type 1 give A the two later items, while one item of type 1 gives
        // subList(1, 1), which is empty, so there is no A request.
        this.weakActivity = WeakReference(activity)
        //请求逻辑初始化
        val bannerAConfig = bannerList!![0]
        //通过类型判断是否为B型配置
        if (bannerAConfig.bannerType == 1) {
            //移除掉首位的B型配置
            val bannerListWithOutB = bannerList.subList(1, bannerList.size)
            if (CollectionUtil.isEmpty(bannerListWithOutB)) {
                this.bannerARequest = null
            } else {
                bannerARequest = BannerARequest()
                bannerARequest?.init(activity, bannerListWithOutB)
            }
            //创建B型的请求
            val bannerB1ConfigList = bannerAConfig.bannerB1ConfigList
            if (CollectionUtil.isEmpty(bannerB1ConfigList)) {
                this.bannerB1Request = null
            } else {
                bannerB1Request = BannerB1Request()
                bannerB1Request?.init(activity, bannerB1ConfigList)
            }
            //创建B型的请求
            val bannerB2ConfigList = bannerAConfig.bannerB2ConfigList
            if (CollectionUtil.isEmpty(bannerB2ConfigList)) {
                this.bannerB2Request = null
            } else {
                bannerB2Request = BannerB2Request()
                bannerB2Request?.init(activity, bannerB2ConfigList)
            }
        } else {
            bannerARequest = BannerARequest()
            bannerARequest?.init(activity, bannerList)
        }
        //创建大Banner的请求
        val bannerB3ConfigList = bannerAConfig.bannerB3ConfigList
        if (CollectionUtil.isEmpty(bannerB3ConfigList)) {
            this.bannerB3Request = null
        } else {
            bannerB3Request = BannerB3Request()
            bannerB3Request?.init(activity, bannerB3ConfigList)
        }
        //视图逻辑初始化
        this.bannerViewLogic = BannerView()
        bannerViewLogic?.initView(activity, bannerConfig)
        // The view calls back through this lambda, so a B3 banner that loaded before the main
        // banner was shown can still be displayed afterwards.
        bannerViewLogic!!.showMainBannerEndAction = {
            showBannerB3()
        }
    }

    fun startRequest() {
        // Only A or B2 can start a cycle; a config with only B1 or B3 never requests anything.
        if (bannerARequest == null && bannerB2Request == null) {
            return
        }
        loopStartRequest()
    }

    private fun loopStartRequest() {
        if ((bannerARequest == null && bannerB2Request == null)) {
            return
        }
        // Clearing is posted to the UI thread while the new request starts at once, so a fast
        // response is also posted and runs after this cleanup.
        UIUtil.postTaskSafely {
            bannerViewLogic?.removeViewFromB3Layout()
            bannerViewLogic?.removeViewFromAdLayout()
            bannerViewLogic?.dismissCloseView()
            bannerViewLogic?.isAlreadyShowMainBanner = false
        }
        if (bannerB2Request != null) {
            requestBannerB2()
        } else if (bannerARequest != null) {
            requestBannerA()
        }
    }

    /**
     * 请求类型A的主Banner
     */
    private fun requestBannerA() {
        bannerARequest?.request(object : BBannerListener {
            var mMaterialInfoBean: MaterialInfoBean? = null

            override fun onLoad(bAdInfo: BAdInfo?) {
                mMaterialInfoBean = AdDataHelper.getMaterialInfoBean(bAdInfo)
                if (mMaterialInfoBean != null) {
                    BBLogUtil.ad("MaterialInfoBean:" + Gson().toJson(mMaterialInfoBean))
                }
                // showBanner runs before requestBannerB3 because it stores this data in
                // mMainBAdInfo, which the B3 request reads.
                bannerARequest?.mBAdInfo = bAdInfo
                showBanner(bAdInfo, isBannerB = false)
                //主Banner展示成功，则开始请求B3Banner
                requestBannerB3()
            }

            override fun onFail(adError: AdError?) {
                handleFail()
            }

            override fun onShow() {
                webViewActivityEvent("Banner", false)
                mMaterialInfoBean?.sendExposure()
            }

            override fun onClose() {

            }

            override fun onClick() {
                webViewActivityEvent("Banner", true)
                mMaterialInfoBean?.sendClick()
            }
        })
    }

    /**
     * 请求大Banner，请求前必须有主Banner数据
     */
    private fun requestBannerB3() {
        // B3 is requested only in landscape. In portrait it is skipped, and mBAdInfo3 keeps its
        // old value.
        if (!ScreenUtil.isOrientationLandscape()) {
            return
        }
        // Clearing the old data first keeps a B3 from an earlier cycle from being shown while this
        // request is pending.
        mBAdInfo3 = null
        bannerB3Request?.mMainBAdInfo = mMainBAdInfo
        bannerB3Request?.request(object : BBannerListener {
            var mMaterialInfoBean: MaterialInfoBean? = null

            override fun onLoad(mBAdInfo: BAdInfo?) {
                mMaterialInfoBean = AdDataHelper.getMaterialInfoBean(mBAdInfo)
                if (mMaterialInfoBean != null) {
                    BBLogUtil.ad("MaterialInfoBean:" + Gson().toJson(mMaterialInfoBean))
                }
                mBAdInfo3 = mBAdInfo
                // If the main banner is not shown yet, showBannerB3 returns, and the view's end
                // callback set in init shows it later.
                showBannerB3()
            }

            override fun onFail(adError: AdError?) {
                mBAdInfo3 = null
            }

            override fun onShow() {
                webViewActivityEvent("BannerB3", false)
                mMaterialInfoBean?.sendExposure()
            }

            override fun onClose() {

            }

            override fun onClick() {
                mMaterialInfoBean?.sendClick()
                webViewActivityEvent("BannerB3", true)
            }
        })
    }

    /**
     * 请求类型B的主Banner
     */
    private fun requestBannerB2() {
        bannerB2Request?.request(object : BBannerListener {
            var mMaterialInfoBean: MaterialInfoBean? = null

            override fun onLoad(bAdInfo: BAdInfo?) {
                mMaterialInfoBean = AdDataHelper.getMaterialInfoBean(bAdInfo)
                if (mMaterialInfoBean != null) {
                    BBLogUtil.ad("MaterialInfoBean:" + Gson().toJson(mMaterialInfoBean))
                }
                mMainBAdInfo = bAdInfo
                // The B1 request shows the combined banner on both success and failure, so B3 is
                // requested in parallel and does not wait for that display.
                requestBannerB1()
                //主Banner加载成功，则开始请求B3Banner
                requestBannerB3()
            }

            // If type B's main banner fails, this falls back to type A; without a type A request,
            // the B2 failure itself counts toward MAX_FAIL_TIMES.
            override fun onFail(adError: AdError?) {
                if (bannerARequest == null) {
                    handleFail()
                } else {
                    requestBannerA()
                }
            }

            override fun onShow() {
                webViewActivityEvent("BannerB2", false)
                mMaterialInfoBean?.sendExposure()
            }

            override fun onClose() {

            }

            override fun onClick() {
                webViewActivityEvent("BannerB2", true)
                mMaterialInfoBean?.sendClick()
            }
        })
    }

    /**
     * 请求类型B的侧Banner
     */
    private fun requestBannerB1() {
        // With no side banner configured, the B2 main part is shown alone.
        if (bannerB1Request == null) {
            showBanner(mMainBAdInfo, null, true)
            return
        }
        bannerB1Request?.request(object : BBannerListener {
            var mMaterialInfoBean: MaterialInfoBean? = null

            override fun onLoad(bAdInfo: BAdInfo?) {
                mMaterialInfoBean = AdDataHelper.getMaterialInfoBean(bAdInfo)
                if (mMaterialInfoBean != null) {
                    BBLogUtil.ad("MaterialInfoBean:" + Gson().toJson(mMaterialInfoBean))
                }
                showBanner(mMainBAdInfo, bAdInfo, true)
            }

            override fun onFail(adError: AdError?) {
                showBanner(mMainBAdInfo, null, true)
            }

            override fun onShow() {
                webViewActivityEvent("BannerB1", false)
                mMaterialInfoBean?.sendExposure()
            }

            override fun onClose() {

            }

            override fun onClick() {
                webViewActivityEvent("BannerB1", true)
                mMaterialInfoBean?.sendClick()
            }
        })
    }

    /**
     * 展示Banner
     */
    private fun showBanner(mainBAdInfo: BAdInfo?, bAdInfo1: BAdInfo? = null, isBannerB: Boolean? = false) {
        // Returns before touching state when there is nothing to show or the activity is gone,
        // which is the case after destory.
        if (mainBAdInfo == null) return
        // mMainBAdInfo is set right away, before the posted UI work, so that callers reading it
        // next get this value.
        val activity = weakActivity?.get() ?: return
        mMainBAdInfo = mainBAdInfo
        UIUtil.postTaskSafely {
            bannerViewLogic?.also { logic ->
                logic.addBannerToActivity(activity)
                if (isBannerB == true) {
                    val bannerBView = BannerBView(activity)
                    bannerBView.render(mainBAdInfo, bAdInfo1)
                    mainBAdInfo?.also {
                        bannerB2Request?.show(bannerBView.getBannerB2View())
                    }
                    // The ad layout is adapted with 960f when a B1 side part is present and 660f
                    // when only the B2 part is shown. The type A branch below always uses 960f.
                    bAdInfo1?.also {
                        logic.adLayout?.apply {
                            LayoutUtil.adapterView4RL(this, 960f, 0f)
                        }
                        bannerB1Request?.show(bannerBView.getBannerB1View())
                    } ?: run {
                        logic.adLayout?.apply {
                            LayoutUtil.adapterView4RL(this, 660f, 0f)
                        }
                    }
                    logic.addViewToAdLayout(bannerBView)
                } else {
                    logic.adLayout?.apply {
                        LayoutUtil.adapterView4RL(this, 960f, 0f)
                    }
                    logic.adLayout?.visibility = View.VISIBLE
                    bannerARequest?.show(logic.adLayout)
                }
                // Each successful display starts the 30-second show countdown, and its onFinish
                // begins the next cycle, which makes the banners rotate.
                startCountDown(CountDownType.SHOW)
                logic.startBannerAnimation(mainBAdInfo)
            }
        }
    }

    private fun showBannerB3() {
        if (mBAdInfo3 == null) return
        if (bannerViewLogic == null) {
            return
        }

        // B3 is shown only after the main banner, and is not shown again while its layout is still
        // visible.
        if (bannerViewLogic != null && bannerViewLogic?.isAlreadyShowMainBanner == false) {
            return
        }

        if (bannerViewLogic?.b3Layout != null && (bannerViewLogic?.b3Layout?.visibility == View.VISIBLE)) {
            return
        }
        val activity = weakActivity?.get() ?: return
        UIUtil.postTaskSafely {
            // Old B3 content is removed before the new ad is shown so the layout holds only one.
            bannerViewLogic?.b3Layout?.let { b3layout ->
                bannerViewLogic?.removeViewFromB3Layout()
                b3layout.visibility = View.VISIBLE
                bannerB3Request?.show(b3layout)
                bannerViewLogic?.startB3LayoutAnimation()
            }
        }
    }

    private fun handleFail() {
        mCurrentFailTimes++
        BBLogUtil.ad("第" + mCurrentFailTimes + " 次失败")
        // The third failure stops requesting by removing all banners; earlier ones wait
        // FAIL_WAIT_TIME and then run a new cycle.
        if (mCurrentFailTimes == MAX_FAIL_TIMES) { //不再请求
            AdManagerPao.removeAllBanner()
        } else { //等待30s重新开始请求
            startCountDown(CountDownType.FAIL)
        }
    }

    private fun startCountDown(@CountDownType type: Int) {
        // The helper is made once, with the first type's duration, and reused. setMaxCountTime
        // below sets the right duration for each call, and the listener is replaced every time, so
        // only the latest type is logged.
        if (mCountTimeHelp == null) {
            mCountTimeHelp = CountTimeHelp.newCountDownHelp(getCountDownTime(type))
        }


        mCountTimeHelp?.setOnCountListener(object : CountTimeHelp.OnCountListener {
            override fun onCount(time: Long, hour: Long, minute: Long, second: Float) {
                val s = time / 1000
                // time is in milliseconds and s is whole seconds, so logging happens only on
                // multiples of five. For example, 25000 logs 25, while 24000 logs nothing.
                if (s % 5 == 0L) {
                    when (type) {
                        CountDownType.FAIL -> {
                            BBLogUtil.ad("失败等待倒计时：$s")
                        }
                        CountDownType.SHOW -> {
                            BBLogUtil.ad("广告展示倒计时：$s")
                        }
                    }
                }
            }

            override fun onFinish() {
                loopStartRequest()
            }
        })
        mCountTimeHelp?.setMaxCountTime(getCountDownTime(type))
        // While paused, the countdown is prepared but not started; continueRequest starts it
        // later.
        if (isPause) return
        mCountTimeHelp?.start()
    }

    private fun getCountDownTime(@CountDownType type: Int): Long {
        return when (type) {
            CountDownType.FAIL -> {
                FAIL_WAIT_TIME
            }
            CountDownType.SHOW -> {
                SHOW_TIME
            }
            else -> {
                // Any other value falls back to the show duration.
                SHOW_TIME
            }
        }
    }

    fun pauseRequest() {
        isPause = true
        mCountTimeHelp?.stop()
        BBLogUtil.ad("暂停请求")
    }

    fun continueRequest() {
        isPause = false
        // If no countdown has been created yet, this only clears the pause flag.
        mCountTimeHelp?.start()
        BBLogUtil.ad("继续请求")
    }

    /**
     * 销毁
     */
    fun destory() {
        mCountTimeHelp?.destory()
        mCountTimeHelp = null
        mMainBAdInfo = null
        mBAdInfo3 = null
        bannerARequest?.destory()
        bannerB1Request?.destory()
        bannerB2Request?.destory()
        bannerB3Request?.destory()
        bannerARequest = null
        bannerB1Request = null
        bannerB2Request = null
        bannerB3Request = null
        // The banner view is removed from the activity only if it is still alive. Clearing
        // weakActivity afterwards makes any late request callbacks return early in showBanner and
        // showBannerB3.
        weakActivity?.get()?.also {
            bannerViewLogic?.removeBannerFromActivity(it)
        }
        weakActivity = null
        bannerViewLogic = null
    }

    /**
     * 当前Activity为WebViewActivity时，统计Banner的点击和展示事件
     */
    private fun webViewActivityEvent(
        placementId: String,
        isClick: Boolean
    ) {
        val activity = weakActivity?.get() ?: return
        // Events are recorded only when the activity's toString contains "WebViewActivity"; for
        // other activities nothing is recorded.
        if (!activity.toString().contains("WebViewActivity")) {
            return
        }
        // Each placement name is mapped to the label sent with the event, and an unknown name
        // becomes "Other".
        val type = when (placementId) {
            "Banner" -> {
                "Banner"
            }
            "BannerB1" -> {
                "Banner1"
            }
            "BannerB2" -> {
                "Banner2"
            }
            "BannerB3" -> {
                "Banner3"
            }
            else -> {
                "Other"
            }
        }
        // Clicks and exposures each use their own fixed event id, and both send the same label.
        if (isClick) {
            AiolosAnalytics.get().recordEvent(
                "457820ae-0a37-4df5-ba2e-9449b5a60968",
                type
            )
        } else {
            AiolosAnalytics.get().recordEvent(
                "e3843365-62ca-44e5-a2f7-56c1efacabde",
                type
            )
        }
    }

    /**
     * Limits the countdown type parameters to FAIL or SHOW for lint checks. With source retention,
     * the annotation is not kept in compiled code.
     */
    @IntDef(
        CountDownType.FAIL,
        CountDownType.SHOW
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class CountDownType {
        companion object {
            const val FAIL = 1
            const val SHOW = 2
        }
    }

}
