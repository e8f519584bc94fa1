/*
 * Shows a banner ad for a named activity and tracks one AdContainer per activity in the inherited
 * holders map. showBanner rejects a repeat, an empty list or an unresolved activity, registers a
 * fresh container, then either inflates a direct banner through the CustomBanner plugin
 * (advertiserType "99") or hands the list to AdBasePao.showBanner with a BannerConfig. The
 * config's close, VIP and B3 flags come from pay, app, orientation and manager switches, and its
 * click lambdas route back into this class. A close click hides the banner and drops the holder,
 * so a later showBanner for that activity can run again.
 */
package com.ralbetec.jalnoren.ad.core

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalnoren.ad.BannerConfig
import com.jalnoren.app.App
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.plugin.admanager.R
import com.jalnoren.plugins.interfaces.IBanner
import com.jalnoren.plugins.pao.AdBasePao
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugins.pao.PayPao
import com.jalnoren.plugins.pao.VerifyPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.CollectionUtil
import com.jalnoren.utils.PayUtil
import com.jalnoren.utils.PluginUtil
import com.jalnoren.utils.ScreenUtil
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager
import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * Banner 展示管理
 */
class BannerManager2(holders: Map<String, AdContainer>) : BannerStore(holders) {

    /**
     * Records the click, tears the banner down, then removes the holder. The removal must come
     * after hideBanner, because hideBanner looks the holder up and returns early without it;
     * removing the entry is what lets showBanner pass its duplicate check again.
     */
    private fun handleClick(activityName: String) {
        AiolosAnalysisManager.getInstance()
            .calculateEvent(
                "cc5d2f7ec6804f36b7c6f7bceb5c9f74",
                "点击"
            )
        hideBanner(activityName)
        holders.remove(activityName)
    }

    override fun onBannerLoad(activityName: String) {
        val adContainer = getHolder(activityName)
    }

    override fun onBannerClose(activityName: String) {
        val adContainer = getHolder(activityName)
    }

    /**
     * Without a holder nothing is done, so AdBasePao is not asked to remove a banner for an
     * activity that never got a container.
     */
    override fun hideBanner(activityName: String) {
        val holder = getHolder(activityName) ?: return
        AdBasePao.removeBanner(activityName)
        holder.clearLayout()
    }


    /**
     * The checks run in order, and the first one that fails logs its reason and returns false: no
     * pay plugin, pay switch off, Talk2kiki app, or landscape with a non-empty B3 list. In
     * portrait the B3 list is ignored, so with a pay plugin and the switch on the result is true.
     */
    private fun shouldShowVipButton(bannerB3ConfigList: List<AdConfigItemBean>?): Boolean {
        if (!PayPao.hasPayPlugin()) {
            BBLogUtil.ad("banner展示vip按钮？无支付插件")
            return false
        }
        if (!PayUtil.isPayOpen()) {
            BBLogUtil.ad("banner展示vip按钮？开关关闭")
            return false
        }
        if (ApkUtil.isTalk2kiki()) {
            BBLogUtil.ad("banner展示vip按钮 ? 是 Talk2kiki，不展示")
            return false
        }
        if (ScreenUtil.isOrientationLandscape()) {
            if (CollectionUtil.isNoEmpty(bannerB3ConfigList)) {
                BBLogUtil.ad("banner展示vip按钮 ? bannerB3列表不为空，不展示")
                return false
            }
        }
        return true
    }

    override fun showBanner(
        bannerList: List<AdConfigItemBean>,
        adType: Int,
        activityName: String
    ) {
        // Allows one banner per activity: any registered holder, even one with an empty layout,
        // blocks a new show until handleClick removes it.
        if (holders[activityName] != null) {
            BBLogUtil.ad("banner show error:added")
            return
        }
        if (CollectionUtil.isEmpty(bannerList)) {
            return
        }
        val activity = App.get().getActivityByString(activityName)
        if (activity == null) {
            BBLogUtil.ad("banner show error:activity error")
            AiolosAnalysisManager.getInstance()
                .calculateEvent(
                    "B2FE2671CAA3F0AD1329214F358234AE",
                    "展示异常(activity error)"
                )
            return
        }
        // The holder is registered before either display path runs, so the activity counts as
        // showing even when the plugin fallback is taken.
        val adContainer = AdContainer()
        holders[activityName] = adContainer
        // Only the first item chooses between the direct and configured paths and supplies the B3
        // list. The whole list goes only to showBannerWithConfig.
        val bean = bannerList[0]
        val bannerB3ConfigList = bean?.bannerB3ConfigList
        // 直客
        if (TextUtils.equals(bean?.advertiserType, "99")) {
            val iBanner = PluginUtil.getPlugin(
                AppModuleName.CustomBanner
            ) as IBanner?
            if (iBanner == null) {
                BBLogUtil.ad("banner show error: 直客插件不存在")
                AiolosAnalysisManager.getInstance()
                    .calculateEvent(
                        "B2FE2671CAA3F0AD1329214F358234AE",
                        "展示异常(" + AppModuleName.CustomBanner + "= " + bean.advertiserType + ")"
                    )
                // When the plugin is missing, the error is logged and the configured path is used
                // instead, so a banner can still appear through AdBasePao.
                showBannerWithConfig(
                    activityName, bannerList,
                    bannerB3ConfigList
                )
            } else {
                attachBannerView(activity, bean, iBanner, adContainer)
            }
            // Returning here keeps the configured path below from also running for a direct
            // banner.
            return
        }
        showBannerWithConfig(activityName, bannerList, bannerB3ConfigList)
    }

    /**
     * Records the VIP click and opens the verify flow with fixed arguments and a pay-to-remove-ads
     * label.
     */
    private fun onVipButtonClick() {
        AnalysisManager.recordEvent(
            "C5CE7DCB06DEE952B1B4F1789F8B1D55",
            "关闭广告按钮点击"
        )
        VerifyPao.showVerify(
            7,
            8410,
            "付费去广告"
        )

    }

    /**
     * Returns null when no plugin is given. Of the callbacks, only onExposureDG acts: on exposure
     * it re-checks shouldShowCloseButton and shows or hides closeView. The close button therefore
     * stays hidden until the ad is exposed.
     */
    private fun createBannerView(
        bean: AdConfigItemBean?,
        banner: IBanner?,
        closeView: View?
    ): View? {
        val view = banner?.createBannerView(bean, object : IBannerCallback {
            override fun onCreate(name: String) {}
            override fun onDismiss(name: String) {}

            /**
             * 广告加载完成
             */
            override fun onAdLoaded(name: String) {}

            /**
             * 点击广告
             */
            override fun onClick(
                name: String,
                bean: AdConfigItemBean?
            ) {
            }

            /**
             * 展示时回调
             */
            override fun onExposure(
                name: String,
                bean: AdConfigItemBean?
            ) {
            }

            /**
             * 展示时回调
             */
            override fun onExposureDG() {
                if (shouldShowCloseButton()) {
                    closeView?.visibility = View.VISIBLE
                } else {
                    closeView?.visibility = View.GONE
                }
            }

            override fun onRequest(name: String, bean: AdConfigItemBean?) {}
            override fun onError(
                name: String,
                bean: AdConfigItemBean?
            ) {
            }

            override fun onErrorDG(msg: String) {}
            override fun onError(name: String, msg: String) {}
            override fun onLeaveApp(name: String) {}
        })
        return view
    }

    /**
     * 根据配置列表 ，显示广告
     */
    private fun showBannerWithConfig(
        activityName: String,
        bannerList: List<AdConfigItemBean>,
        bannerB3ConfigList: List<AdConfigItemBean>?,
    ) {
        // The flags are computed at call time, and the lambdas capture activityName, so a close
        // click removes this activity's holder.
        val bannerConfig = BannerConfig()

        // 是否展示关闭按钮
        bannerConfig.showCloseBtn = shouldShowCloseButton()

        // 是否展示VIP按钮
        bannerConfig.showVipBtn = shouldShowVipButton(bannerB3ConfigList)


        // 是否展示B3（横屏且B3不为空才展示）
        bannerConfig.showBannerB3 = shouldShowBannerB3(bannerB3ConfigList)

        bannerConfig.closeClickFunction = {
            handleClick(activityName)
        }
        bannerConfig.vipClickFunction = {
            onVipButtonClick()
        }

        AdBasePao.showBanner(bannerList, activityName, bannerConfig)
    }

    /**
     * Returns true only in landscape with a non-empty list. In landscape this is the opposite of
     * the B3 check in shouldShowVipButton, so a non-empty B3 list turns B3 on and the VIP button
     * off.
     */
    private fun shouldShowBannerB3(bannerId3List: List<AdConfigItemBean>?): Boolean {
        if (!ScreenUtil.isOrientationLandscape()) {
            return false
        }
        return !CollectionUtil.isEmpty(bannerId3List)
    }

    /**
     * 展示直客 banner
     */
    private fun attachBannerView(
        activity: Activity,
        bean: AdConfigItemBean?,
        banner: IBanner?,
        adContainer: AdContainer
    ) {
        // The layout is inflated with no parent. It is stored on the container so that
        // hideBanner's clearLayout can reach it later.
        val relativeLayout = View.inflate(
            App.get(),
            R.layout.view_dg_banner, null
        ) as RelativeLayout
        adContainer.containerLayout = relativeLayout
        var closeIv = relativeLayout.findViewById<ImageView>(R.id.closeIv)
        closeIv?.setOnClickListener {
            handleClick(activity.toString())
        }
        // Starts hidden; the exposure callback from createBannerView decides whether it is
        // revealed.
        closeIv?.visibility = View.GONE
        val bannerView = createBannerView(
            bean,
            banner,
            closeIv
        )
        val adContentRl = relativeLayout.findViewById<RelativeLayout>(R.id.adContentRl)
        // Places the plugin's view inside the inflated layout's content area.
        adContentRl?.addView(bannerView)
        val layoutParams =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        // The layout is added over the activity's content, anchored at the top centre and sized to
        // its content.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        relativeLayout.bringToFront()
        activity?.addContentView(relativeLayout, layoutParams)
    }

    /**
     * @return true 展示 banner 关闭按钮；false 不展示
     */
    private fun shouldShowCloseButton(): Boolean {
        // Logs both outcomes, so the decision can be traced for each exposure and each configured
        // show.
        if (!AdManagerPao.isShowBannerCloseButton()) {
            BBLogUtil.ad("是否展示 banner 关闭按钮？否")
            return false
        }
        BBLogUtil.ad("是否展示 banner 关闭按钮？是")
        return true
    }
}
