/*
 * Panel whose inner layout slides horizontally between a hidden offset (hideX) and a shown offset
 * (showX) over 500 ms. It starts at hideX. Each new move cancels the one in progress. The only
 * constructor takes attrs.
 */
package com.jalnoren.plugin.membercenter.ui.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.jalnoren.plugin.membercenter.R
import com.superdo.magina.autolayout.util.LayoutUtil

import kotlinx.android.synthetic.main.member_layout_up.view.*

/**
 * desc: 右边滑入的浮层
 */
class MemberUpLayout : RelativeLayout {

    /************************************构造方法******************************************/
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.member_layout_up, this)
        // Property initializers run before a secondary constructor's body, so hideX is already set
        // here.
        layout.translationX = hideX.toFloat()
    }

    /************************************公共变量******************************************/
    var showX = LayoutUtil.getUnitSize(61).toFloat()
    var hideX = LayoutUtil.getUnitSize(200).toFloat()
    var animator: ObjectAnimator? = null
    /************************************公共方法******************************************/
    fun showPanel() {
        animateTranslationX(showX.toFloat())
    }

    fun hidePanel() {
        animateTranslationX(hideX.toFloat())
    }
    /************************************自定义方法******************************************/
    fun animateTranslationX(translationX: Float) {
        //不修改
        if (layout.translationX==translationX) return
        // Cancelling the running animator stops two animations from fighting over translationX.
        animator?.cancel()
        // Starting from the current translationX means reversing mid-slide continues smoothly from
        // where the panel is.
        animator = ObjectAnimator.ofFloat(layout, "translationX", layout.translationX, translationX)
        animator?.duration = 500
        animator?.start()
    }

    fun release() {

    }
}
