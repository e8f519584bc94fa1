/*
 * Shows a non-dismissable choice screen for flow verification, with its layout picked by device
 * orientation and rounded shapes drawn onto its backgrounds and buttons. Each of the two buttons
 * sets result code 1 with an IS_NEED_FLOW_VERIFY extra (true for needVerifyTv, false for
 * firstNeedVerifyTv), records an analytics event and finishes. Finishing fades parentCl out before
 * calling finish, or finishes immediately when that fade is not set up. Back presses are
 * swallowed, so the result is always set by one of the buttons.
 */
package com.jalnoren.plugin.verify.activity

import android.content.Intent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.base.BaseAppActivity
import com.jalnoren.plugin.verify.R
import com.jalnoren.utils.NotchScreenUtil
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.widget.AutoFrameLayout
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 流程-提示用户-选择界面
 *
 */
class FlowRemindSettingActivity : BaseAppActivity() {

    override fun initContentView(): View {
        // Both layouts must contain the same view IDs, because initView and initListener look them
        // up regardless of orientation.
        val layoutId =
            if (isOrientationLandscape()) R.layout.activity_flow_remind_setting_lanscape else R.layout.activity_flow_remind_setting_portrait
        return View.inflate(this, layoutId, null)
    }

    override fun initListener() {
        // 需要验证
        findViewById<AutoTextView>(R.id.needVerifyTv).setOnClickListener {
            finishWithFlowVerify(1, true)
            // Both buttons record the same event ID, and only the localized button label passed as
            // the second argument tells them apart.
            AiolosAnalytics.get().recordEvent(
                "LEB771099_C20D_9609_E7A2_71912D3BC5BB",
                "${getString(R.string.flow_verify_setting_need_verify_button)}"
            )
        }
        // 首次需要验证
        findViewById<AutoTextView>(R.id.firstNeedVerifyTv).setOnClickListener {
            finishWithFlowVerify(1, false)
            AiolosAnalytics.get().recordEvent(
                "LEB771099_C20D_9609_E7A2_71912D3BC5BB",
                "${getString(R.string.flow_verify_setting_first_need_verify_button)}"
            )
        }
    }

    override fun initView() {
        super.initView()
        // This event is recorded each time the view is initialised, before any choice is made.
        AiolosAnalytics.get().recordEvent("K677EE17F_B9D3_B7BF_C148_A9F0E39F3473")
        // The gray outer layer and the white inner layer share one corner radius.
        val whiteBRadius = 80.toFloat()

        ShapeBuilder
            .create()
            .radius(whiteBRadius)
            .solid(R.color.dialog_gray_bg)
            .build(findViewById<AutoFrameLayout>(R.id.grayBgFl))

        ShapeBuilder
            .create()
            .radius(whiteBRadius)
            .solid(R.color.white)
            .build(findViewById<AutoLinearLayout>(R.id.whiteBgLL))

        // Button corners are 62.5 in landscape and 58 in portrait; the unfilled button also gets a
        // stroke of width 3.
        val needBtnRadius =
            if (isOrientationLandscape()) {
                62.5f
            } else {
                58f
            }
        ShapeBuilder
            .create()
            .radius(needBtnRadius)
            .solid(R.color.white)
            .stroke(3f, R.color.dialog_button_stroke_line)
            .build(findViewById<AutoTextView>(R.id.needVerifyTv))

        val firstNeedBtnRadius =
            if (isOrientationLandscape()) {
                62.5f
            } else {
                58f
            }
        ShapeBuilder
            .create()
            .radius(firstNeedBtnRadius)
            .solid(R.color.dialog_button_solid)
            .build(findViewById<AutoTextView>(R.id.firstNeedVerifyTv))
    }

    fun onDataReady() {
    }


    /**
     * 结束Activity并返回结果
     *
     * @param resultCode 结果code
     */
    private fun finishWithResult(resultCode: Int) {
        setResult(resultCode)
        finishWithAnimation()
    }

    /**
     * Activity结束消失的动画
     */
    private fun finishWithAnimation() {
        UIUtil.luckGameTouch(500)
        var alphaAnimation: AlphaAnimation? = null

        val cl = findViewById<AutoRelativeLayout>(R.id.parentCl)
        // The fade runs only when parentCl exists and the device has no notch. Otherwise
        // alphaAnimation stays null and the check below finishes at once.
        if (cl != null && !NotchScreenUtil.hasNotch(applicationContext)) {
            alphaAnimation = AlphaAnimation(1.0f, 0.0f)
            alphaAnimation.duration = 200L
            // fillAfter keeps the layout at alpha 0 after the 200 ms fade, so the layout does not
            // flash opaque again before finish takes effect.
            alphaAnimation.fillAfter = true
            alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // In the animated path, finish is called only here, when the fade ends.
                    finish()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            cl.startAnimation(alphaAnimation)
        }
        if (alphaAnimation == null) {
            finish()
        }
    }

    /**
     * 结束Activity并返回结果
     *
     * @param resultCode 结果code
     * @param isNeedFlowVerify 为true，说明需要验证
     */
    private fun finishWithFlowVerify(resultCode: Int, isNeedFlowVerify: Boolean) {
        val intent = Intent()
        // The caller reads this boolean from the result intent, and the value is the same for
        // result code 1 from either button.
        intent.putExtra("IS_NEED_FLOW_VERIFY", isNeedFlowVerify)
        setResult(resultCode, intent)

        finishWithAnimation()
    }

    /**
     * 设置返回键不可用
     */
    override fun onBackPressed() {
    }

}
