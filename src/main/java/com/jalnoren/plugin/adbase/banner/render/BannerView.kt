/*
 * Builds a banner overlay from an inflated layout, holds the containers that ad views are placed
 * into, and manages its close and VIP buttons, its animations and its attachment to an activity.
 * initView must run first: it stores the config, inflates the root and looks up the child views.
 * Before that, or if the activity was null, every other method finds null fields and does nothing.
 * Callers then fill adLayout or b3Layout, attach the root with addBannerToActivity and play
 * startBannerAnimation, whose end sets isAlreadyShowMainBanner, shows the close buttons and runs
 * showMainBannerEndAction. removeBannerFromActivity empties adLayout and detaches the root.
 */
package com.jalnoren.plugin.adbase.banner.render

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.jalnoren.ad.BannerConfig
import com.jalnoren.plugin.adbase.R
import com.jalnoren.utils.ClickUtils
import com.jalnoren.utils.ScreenUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.widgets.Rotate3dAnimation
import com.ralbetec.jalnoren.ad.strategy.api.BAdInfo
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager
import com.ralbetec.jalnoren.base.proxy.AnalysisManager
import com.superdo.magina.autolayout.util.LayoutUtil

class BannerView : Any() {
    /**
     * Root of the inflated layout, and the view that is added to and removed from the activity's
     * content frame.
     */
    var view: RelativeLayout? = null
    var adLayout: RelativeLayout? = null // 横幅界面，直接套addView就能出现在屏幕上
    var b3Layout: FrameLayout? = null // b3横幅界面，直接套addView就能出现在屏幕上
    var closeIv: ImageView? = null
    var vipCloseIv: ImageView? = null
    /**
     * Invoked once the main banner's flip animation and the delay after it have both finished.
     */
    var showMainBannerEndAction: (() -> Unit)? = null // 展示主横幅 结束的回调函数
    private var mBannerConfig: BannerConfig? = null
    /**
     * Set only at the end of startBannerAnimation and never reset in this class.
     */
    var isAlreadyShowMainBanner: Boolean = false

    fun initView(activity: Activity?, bannerConfig: BannerConfig?) {
        activity ?: return
        // Stored before the init steps because each of them reads it to decide whether to look up
        // its view.
        mBannerConfig = bannerConfig
        // 添加NATIVE广告的布局
        view = View.inflate(activity, R.layout.adbase_view_banner, null) as RelativeLayout
        adLayout = view?.findViewById(R.id.adContentRl)
        initCloseIvView()
        initVipButton()
        initBannerB3()
    }

    fun addViewToAdLayout(view: View) {
        adLayout?.apply {
            visibility = View.VISIBLE
            // Clears whatever the container held before, so it shows only one ad view at a time.
            this.removeAllViews()
            this.destroyDrawingCache()
            this.addView(view)
        }
    }

    fun addViewToB3Layout(view: View) {
        b3Layout?.apply {
            visibility = View.VISIBLE
            this.removeAllViews()
            this.destroyDrawingCache()
            this.addView(view)
        }
    }

    fun showCloseView() {
        closeIv?.apply {
            AiolosAnalysisManager.getInstance().calculateEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "曝光")
            visibility = View.VISIBLE
        }
        vipCloseIv?.apply {
            AnalysisManager.recordEvent(
                "C5CE7DCB06DEE952B1B4F1789F8B1D55",
                "关闭广告按钮曝光",
            )
            visibility = View.VISIBLE
            requestLayout()
        }
    }

    /**
     * closeIv becomes INVISIBLE and keeps its space in the layout, while the VIP button becomes
     * GONE and frees its space.
     */
    fun dismissCloseView() {
        closeIv?.apply {
            visibility = View.INVISIBLE
        }
        vipCloseIv?.apply {
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
            }
        }
    }

    private fun initBannerB3() {
        // With a null config this check is skipped and the B3 container is still looked up. The
        // return inside let exits initBannerB3 itself, so b3Layout stays null when B3 is turned
        // off.
        mBannerConfig?.let {
            if (!it.isShowBannerB3()) {
                // 不需要展示B3布局
                return
            }
        }
        b3Layout = view?.findViewById(R.id.bannerB3Fl)
    }

    private fun initCloseIvView() {
        mBannerConfig?.let {
            if (!it.isShowCloseBtn()) {
                // 不需要展示关闭按钮
                return
            }
        }
        closeIv = view?.findViewById<ImageView>(R.id.closeIv)?.apply {
            setOnClickListener {
                // Taps that ClickUtils counts as a fast double click are dropped before the
                // config's close action runs.
                if (ClickUtils.isFastDoubleClick(it)) {
                    return@setOnClickListener
                }
                mBannerConfig?.getCloseClickFunction()?.invoke()
            }
        }
    }

    private fun initVipButton() {
        mBannerConfig?.let {
            if (!it.isShowVipBtn()) {
                // 不需要展示关闭按钮
                return
            }
        }
        vipCloseIv = view?.findViewById<ImageView>(R.id.vipIv)?.apply {
            // Landscape screens and tablets get one close image and sizing, and portrait phones
            // get another.
            if (ScreenUtil.isOrientationLandscape() || UIUtil.isTablet()) {
                // 横屏
                setImageResource(R.mipmap.adbase_ic_close_ad)
                // 调整大小
                LayoutUtil.adapterView4RL(this, 177f, 150f, 15f, 0f, 0f, 0f)
            } else {
                // 竖屏
                setImageResource(R.mipmap.adbase_ic_close_ad_v)
                // 调整大小
                LayoutUtil.adapterView4RL(this, 129f, 150f, 0f, 0f, 0f, 0f)
            }
            setOnClickListener {
                if (ClickUtils.isFastDoubleClick(it)) {
                    return@setOnClickListener
                }
                mBannerConfig?.getVipClickFunction()?.invoke()
            }
        }
    }

    fun removeViewFromAdLayout() {
        adLayout?.let {
            it.visibility = View.GONE
            it.removeAllViews()
            it.destroyDrawingCache()
        }
    }

    fun removeViewFromB3Layout() {
        b3Layout?.let {
            it.visibility = View.GONE
            it.removeAllViews()
            it.destroyDrawingCache()
        }
    }

    /**
     * 展示横幅B的动画
     */
    fun startBannerAnimation(mainBAdInfo: BAdInfo?) {
        // Flips the whole root from -90 to 0 degrees around a pivot 185dp from the left and 25dp
        // from the top. It runs for 1000 ms at constant speed, and fillAfter keeps the final pose.
        view?.apply {
            val centerX = UIUtil.dip2Px(185).toFloat()
            val centerY = UIUtil.dip2Px(25).toFloat()
            val rotate3dAnimation = Rotate3dAnimation(-90f, 0f, centerX, centerY)
            rotate3dAnimation.apply {
                duration = 1000
                fillAfter = true
                interpolator = LinearInterpolator()
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(arg0: Animation) {}
                    override fun onAnimationRepeat(arg0: Animation) {}
                    override fun onAnimationEnd(arg0: Animation) {
                        // This part runs 500 ms after the flip ends, so the close buttons and the
                        // callback appear about 1.5 s after the call.
                        UIUtil.postTaskDelay({
                            var isBBGH = false
                            mainBAdInfo?.let {
                                if (it.getAdUnit()?.getHybridType() == 1) {
                                    // 北部湾
                                    isBBGH = true
                                }
                            }
                            // adLayout turns white for every ad except one whose unit reports
                            // hybrid type 1. It also turns white when mainBAdInfo is null.
                            if (!isBBGH) {
                                adLayout?.setBackgroundColor(
                                    UIUtil.getColor(R.color.white),
                                )
                            }
                            isAlreadyShowMainBanner = true
                            showCloseView()
                            showMainBannerEndAction?.invoke()
                        }, 500)
                    }
                })
            }
            startAnimation(rotate3dAnimation)
        }
    }

    /**
     * adLayout 是原横幅布局，是一个RelativeLayout，b3Layout是B3新的横幅布局，是一个FrameLayout
     * 把B3布局从-自身宽度的地方，水平移动到0的位置
     */
    fun startB3LayoutAnimation() {
        b3Layout?.let {
            it.visibility = View.VISIBLE
            // Moves from x = -1 times its own width to 0, so the layout slides in from the left
            // over 250 ms. The y position stays at 0.
            val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                -1f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
            )
            translateAnimation.duration = 250
            translateAnimation.fillAfter = true
            translateAnimation.interpolator = LinearInterpolator()
            it.startAnimation(translateAnimation)
        }
    }

    fun addBannerToActivity(activity: Activity?) {
        // The root is attached only when it has no parent, because Android rejects adding a view
        // that already has one.
        if (view?.parent == null) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
            // The root wraps its content and sits centred horizontally at the top of the content
            // frame.
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            view?.bringToFront()
            activity?.addContentView(view, params)
            AiolosAnalysisManager.getInstance().calculateEvent("B2FE2671CAA3F0AD1329214F358234AE", "展示调用成功")
        }
    }

    fun removeBannerFromActivity(activity: Activity?) {
        removeViewFromAdLayout()
        // Looks up the activity's content frame, where addBannerToActivity placed the root. A null
        // activity skips the removal.
        activity?.findViewById<FrameLayout>(android.R.id.content)
            ?.removeView(view)
    }
}
