/*
 * Shows a result dialog for pay, restore and repeat-purchase outcomes, where the constructor's
 * viewType picks one of nine screen setups. onCreate inflates the layout and then bindViewState
 * sets up the chosen state and wires the buttons. The pay-cancel state also fetches an equity list
 * and fills four privilege slots when it arrives. Callers set description, leftAction and
 * rightAction through the setters, and any setter whose value is read during setup must run before
 * the dialog is created.
 */
package com.jalnoren.plugin.payview.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.jalnoren.managers.BBImageLoader
import com.jalnoren.plugin.payview.R
import com.jalnoren.plugin.payview.bean.UserEquityBean
import com.jalnoren.plugin.payview.api.MemberEquityApi
import com.jalnoren.utils.ApkUtil
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.baseservice.template.BaseDialog
import com.ralbetec.jalnoren.bbnetwork.BBListResponse
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import com.superdo.magina.autolayout.util.LayoutUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jonathanfinerty.once.Once
import kotlinx.android.synthetic.main.member_dialog_purchases_result.*
import retrofit2.Response

/**
 * @description: 购买结果弹框
 */
@SuppressLint("CheckResult")
class PurchasesResultDialog(
    context: Context,
    private val viewType: Int,
    private val errMsg: String? = null
) : BaseDialog(context, R.style.Common_Dialog) {

    /**
     * Integer codes passed as viewType; bindViewState maps each one to its show method, and a
     * value outside 0..8 matches no branch, so the layout keeps its default visibility and text.
     */
    companion object {
        const val VIEW_TYPE_PAY_SUCCESS = 0            //支付成功
        const val VIEW_TYPE_PAY_FAIL = 1               //支付失败
        const val VIEW_TYPE_PAY_CANCEL = 2             //支付取消
        const val VIEW_TYPE_RESTORE_SUCCESS = 3        //恢复购买成功
        const val VIEW_TYPE_RESTORE_FAIL = 4           //恢复购买失败
        const val VIEW_TYPE_PURCHASING_SUCCESS = 5     //二次购买成功
        const val VIEW_TYPE_PURCHASING_FAIL = 6        //二次购买失败
        const val VIEW_TYPE_PURCHASING_OWNED = 7       //二次购买商品已拥有
        const val VIEW_TYPE_RESTORE_EMPTY = 8          //恢复购买查询不到订单记录
    }

    /**
     * Read only by showRestoreFail and showRestoreEmpty during onCreate, so setDes has an effect
     * only if it is called before the dialog is first created.
     */
    private var description: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view properties used in bindViewState resolve against this layout, so
        // setContentView has to come before them.
        setContentView(R.layout.member_dialog_purchases_result)
        bindViewState()
    }

    /**
     * Runs the state-specific setup first, then wires the clicks and styles tvRight for every
     * state, including unknown ones.
     */
    private fun bindViewState() {
        when (viewType) {
            VIEW_TYPE_PAY_SUCCESS -> showPaySuccess()
            VIEW_TYPE_PAY_FAIL -> showPayFail()
            VIEW_TYPE_PAY_CANCEL -> showPayCancel()
            VIEW_TYPE_RESTORE_SUCCESS -> showRestoreSuccess()
            VIEW_TYPE_RESTORE_FAIL -> showRestoreFail()
            VIEW_TYPE_PURCHASING_SUCCESS -> showPurchasingSuccess()
            VIEW_TYPE_PURCHASING_FAIL -> showPurchasingFail()
            VIEW_TYPE_PURCHASING_OWNED -> showPurchasingOwned()
            VIEW_TYPE_RESTORE_EMPTY -> showRestoreEmpty()
        }
        // Both handlers go through the Once debounce in onRightClick and onLeftClick, not straight
        // to the stored callbacks.
        tvRight.setOnClickListener {
            onRightClick()
        }
        rlLeft.setOnClickListener {
            onLeftClick()
        }
        // Gives tvRight a four-colour bottom-to-top gradient with radius 53, whatever text the
        // chosen state gave it.
        ShapeBuilder.create().gradient(
            GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
                Color.parseColor("#F7C575"),
                Color.parseColor("#F2BF6B"),
                Color.parseColor("#FFD086"),
                Color.parseColor("#FDDF96")
            ), null
        ).radius(53f).build(tvRight)

        // The close button is wired in every state but made visible only by the pay-fail,
        // purchasing-fail and pay-cancel setups.
        rlClose.setOnClickListener { dismiss() }
    }

    /**
     * The three success setups differ only in title text and, for repeat purchases, the icon.
     */
    private fun showPaySuccess() {
        rlTopNormal.visibility = View.VISIBLE
        ivTopBg.setImageResource(R.mipmap.member_bg_pay_success)
        ivIcon.setImageResource(R.mipmap.member_pay_success_icon)
        llContentRoot.visibility = View.VISIBLE
        tvTitle.text = "购买成功！"
        tvRight.text = "确定"
    }

    private fun showRestoreSuccess() {
        rlTopNormal.visibility = View.VISIBLE
        ivTopBg.setImageResource(R.mipmap.member_bg_pay_success)
        ivIcon.setImageResource(R.mipmap.member_pay_success_icon)
        llContentRoot.visibility = View.VISIBLE
        tvTitle.text = "恢复购买成功"
        tvRight.text = "确定"
    }

    private fun showPurchasingSuccess() {
        rlTopNormal.visibility = View.VISIBLE
        ivTopBg.setImageResource(R.mipmap.member_bg_pay_success)
        ivIcon.setImageResource(R.mipmap.member_purchasing_success_icon)
        llContentRoot.visibility = View.VISIBLE
        tvTitle.text = "购买成功！"
        tvRight.text = "确定"
    }

    /**
     * Identical to showPurchasingFail, and both label the right button "重试" and show the close
     * button.
     */
    private fun showPayFail() {
        rlTopNormal.visibility = View.VISIBLE
        ivTopBg.setImageResource(R.mipmap.member_bg_pay_fail)
        ivIcon.setImageResource(R.mipmap.member_pay_fail_icon)
        llContentRoot.visibility = View.VISIBLE
        tvTitle.text = "购买失败！"
        tvDes.visibility = View.VISIBLE
        tvDes.text = "请检查网络后重试"
        tvRight.text = "重试"
        rlClose.visibility = View.VISIBLE
    }

    private fun showPurchasingFail() {
        rlTopNormal.visibility = View.VISIBLE
        ivTopBg.setImageResource(R.mipmap.member_bg_pay_fail)
        ivIcon.setImageResource(R.mipmap.member_pay_fail_icon)
        llContentRoot.visibility = View.VISIBLE
        tvTitle.text = "购买失败！"
        tvDes.visibility = View.VISIBLE
        tvDes.text = "请检查网络后重试"
        tvRight.text = "重试"
        rlClose.visibility = View.VISIBLE
    }

    /**
     * Uses the separate cancel header and privilege area rather than rlTopNormal and
     * llContentRoot.
     */
    private fun showPayCancel() {
        rlTopPayCancel.visibility = View.VISIBLE
        rlMemberPrivilege.visibility = View.VISIBLE
        // With only third-party pay, a single "继续购买" button is shown; otherwise the right button
        // offers to change pay method and the left one continues.
        if (ApkUtil.isOnlyThirdPay()) {
            tvRight.text = "继续购买"
            // Copies whatever leftAction holds right now, so setLeftClickListener must run before
            // onCreate; a later setRightClickListener replaces this.
            rightAction = leftAction
        } else {
            tvRight.text = "更换支付方式"
            rlLeft.visibility = View.VISIBLE
            tvLeft.text = "继续购买"
        }
        LayoutUtil.adapterView4LL(tvRight, 406f, 0f)
        rlClose.visibility = View.VISIBLE

        //获取权益列表
        MemberEquityApi.service().userEquity()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BBResponseObserver<BBListResponse<UserEquityBean>>() {
                // Fills the slots only when isSuccess is true and firstData is non-null; on any
                // other response the privilege views keep their layout defaults.
                override fun onSuccess(t: BBListResponse<UserEquityBean>) {
                    if (t.isSuccess && t.firstData != null) {
                        try {
                            // Indexes 0 to 3 directly. With a list of two items, slots 1 and 2 are
                            // filled, data[2] throws, and the catch below stops the rest, leaving
                            // slots 3 and 4 unchanged.
                            val userEquityBean = t.data[0]
                            if (userEquityBean != null) {
                                BBImageLoader.loadImage(
                                    ivPrivilege1,
                                    userEquityBean.img
                                )
                                tvPrivilege1.text = userEquityBean.name
                            }
                            val userEquityBean2 = t.data[1]
                            if (userEquityBean2 != null) {
                                BBImageLoader.loadImage(
                                    ivPrivilege2,
                                    userEquityBean2.img
                                )
                                tvPrivilege2.text = userEquityBean2.name
                            }
                            val userEquityBean3 = t.data[2]
                            if (userEquityBean3 != null) {
                                BBImageLoader.loadImage(
                                    ivPrivilege3,
                                    userEquityBean3.img
                                )
                                tvPrivilege3.text = userEquityBean3.name
                            }
                            val userEquityBean4 = t.data[3]
                            if (userEquityBean4 != null) {
                                BBImageLoader.loadImage(
                                    ivPrivilege4,
                                    userEquityBean4.img
                                )
                                tvPrivilege4.text = userEquityBean4.name
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFail(t: Response<BBListResponse<UserEquityBean>>?, throwable: Throwable) {
                    super.onFail(t, throwable)
                }
            })
    }

    /**
     * Restore failure and restore-empty share images and button and differ only in title; both
     * show tvDes only when description is non-empty.
     */
    private fun showRestoreFail() {
        rlTopNormal.visibility = View.VISIBLE
        ivTopBg.setImageResource(R.mipmap.member_bg_restore_fail)
        ivIcon.setImageResource(R.mipmap.member_restore_fail_icon)
        llContentRoot.visibility = View.VISIBLE
        tvTitle.text = "恢复购买失败"
        tvRight.text = "确定"
        if (!TextUtils.isEmpty(description)) {
            tvDes.visibility = View.VISIBLE
            tvDes.text = description
        }
    }

    private fun showRestoreEmpty() {
        rlTopNormal.visibility = View.VISIBLE
        ivTopBg.setImageResource(R.mipmap.member_bg_restore_fail)
        ivIcon.setImageResource(R.mipmap.member_restore_fail_icon)
        llContentRoot.visibility = View.VISIBLE
        tvTitle.text = "未查询到订单"
        tvRight.text = "确定"
        if (!TextUtils.isEmpty(description)) {
            tvDes.visibility = View.VISIBLE
            tvDes.text = description
        }
    }

    /**
     * Shows the constructor's errMsg, the only place it is read, under a pay-failure look but with
     * a "确定" button and no close button.
     */
    private fun showPurchasingOwned() {
        rlTopNormal.visibility = View.VISIBLE
        ivTopBg.setImageResource(R.mipmap.member_bg_pay_fail)
        ivIcon.setImageResource(R.mipmap.member_pay_fail_icon)
        llContentRoot.visibility = View.VISIBLE
        tvTitle.text = "购买失败！"
        tvDes.visibility = View.VISIBLE
        tvDes.text = errMsg
        tvRight.text = "确定"
    }

    /**
     * Must be called before the dialog is shown for the restore states to display it.
     */
    fun setDes(des: String) {
        description = des
    }

    /**
     * Public and settable directly; showPayCancel may overwrite it with leftAction during
     * onCreate.
     */
    var rightAction: (() -> Unit)? = null

    /**
     * 设置弹窗右按钮点击事件
     */
    fun setRightClickListener(rightAction: () -> Unit) {
        this.rightAction = rightAction
    }

    /**
     * 右按钮点击回调
     */
    private fun onRightClick() {
        // Once.beenDone with 800 ms ignores a click within 800 ms of the last recorded one for the
        // same tag; the tag is the view id, so the window is shared by any instance using that id.
        if (!Once.beenDone(800, tvRight.id.toString())) {
            Once.markDone(tvRight.id.toString())
            rightAction?.invoke()
        }
    }

    /**
     * Invoked only through rlLeft, which showPayCancel makes visible, and also copied into
     * rightAction in the third-party-only case.
     */
    var leftAction: (() -> Unit)? = null

    /**
     * 设置弹窗左按钮点击事件
     */
    fun setLeftClickListener(leftAction: () -> Unit) {
        this.leftAction = leftAction
    }

    /**
     * 左按钮点击回调
     */
    private fun onLeftClick() {
        // Same 800 ms debounce as the right button, keyed on rlLeft's id so the two buttons do not
        // block each other.
        if (!Once.beenDone(800, rlLeft.id.toString())) {
            Once.markDone(rlLeft.id.toString())
            leftAction?.invoke()
        }
    }
}
