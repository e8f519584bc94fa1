/*
 * Builds the countdown skip button for a splash ad and pins it to the top end corner of its
 * container. getSkipView inflates the layout and keeps its timer TextView. getLayoutParams picks
 * the margins by screen orientation, and handleCountdown rewrites the timer text on each tick.
 * getSkipView must run first, or the text is never updated.
 */
package com.jalnoren.plugin.adbase.splash

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.R
import com.jalnoren.utils.NotchScreenUtil
import com.ralbetec.jalnoren.ad.core.IBaseSplashSkipView
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.util.LayoutUtil
import kotlin.math.max

/**
 * Des:BBSplash 跳过按钮布局
 */
class BBSplashSkipView : IBaseSplashSkipView {

    /**
     * Set only by getSkipView; while it is null, handleCountdown does nothing.
     */
    private var timeView: TextView? = null
    /**
     * Base margin in the units that LayoutUtil.getUnitSize converts; it is also the lower bound
     * that getSkipMargin returns.
     */
    private val skipViewMargin: Int = 60

    override fun getSkipView(context: Context): View {
        val view = View.inflate(context, R.layout.adbase_view_bb_splash_skip_view, null)
        timeView = view.findViewById(R.id.tv_timer)
        // 增加半透明圆角背景
        ShapeBuilder.create()
            .solid(R.color.black40)
            .radius(30f)
            .build(timeView)
        return view
    }

    override fun getLayoutParams(container: ViewGroup): ViewGroup.LayoutParams? {
        // Only RelativeLayout, FrameLayout and LinearLayout containers get params; any other
        // container yields null, so the margin block below is skipped and null is returned.
        val layoutParams: ViewGroup.MarginLayoutParams? =
            when (container) {
                is RelativeLayout -> {
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                    }
                }

                is FrameLayout -> {
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.END or Gravity.TOP
                    }
                }

                is LinearLayout -> {
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.END or Gravity.TOP
                    }
                }

                else -> null
            }
        layoutParams?.apply {
            // In portrait the top edge takes getSkipMargin and the right edge the fixed 60; in
            // landscape the two swap. For example, a reported size of 90 gives top 90 and right 60
            // in portrait, and top 60 and right 90 in landscape.
            this.topMargin = LayoutUtil.getUnitSize(
                if (App.get().isScreenVertical) {
                    getSkipMargin()
                } else {
                    skipViewMargin
                }
            ).toInt()
            // Clears the other two sides, so only the top and right offsets apply.
            leftMargin = 0
            bottomMargin = 0
            this.rightMargin = LayoutUtil.getUnitSize(
                if (App.get().isScreenVertical) {
                    skipViewMargin
                } else {
                    getSkipMargin()
                }
            ).toInt()
        }
        return layoutParams
    }

    /**
     * 获取跳过按钮靠刘海一侧的边距（刘海屏适配）
     */
    private fun getSkipMargin(): Int {
        // Never below skipViewMargin: a reported size of 0 gives 60, and one of 90 gives 90.
        return max(skipViewMargin, NotchScreenUtil.getNotchUnitSize(App.get()).toInt())
    }

    override fun handleCountdown(second: Int) {
        // Appends the label to the remaining seconds, so 5 becomes "5跳过".
        timeView?.text = "${second}跳过"
    }
}
