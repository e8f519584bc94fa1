/*
 * Shows a member's account card in one of four states: not logged in, logged in without VIP, VIP
 * expired, or VIP active. Each state method shows one of the two inflated child layouts, fills the
 * phone and description texts, sets the border paint's colour and then calls invalidate. onLayout
 * sizes both rectangles and builds the background shader, and onDraw then paints a rounded border
 * with a gradient background inset inside it.
 */
package com.jalnoren.plugin.membercenter.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalnoren.plugin.membercenter.R
import com.superdo.magina.autolayout.AutoLayout
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 会员用户信息展示
 */
class MemberUserLayout : RelativeLayout {
    /**
     * The outer rectangle spans the whole view, and the inner one is inset by the border width;
     * the background is painted over the border, so only a ring of the border colour shows around
     * it.
     */
    private var rectBorder = RectF()
    private var paintBorder = Paint()
    private var rectBg = RectF()
    private var paintBg = Paint()

    /**
     * All three constructors end in initView, so the children are inflated and the no-login state
     * is shown however the view is created.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Must come before showNoLogin below, which looks up the inflated children by id.
        inflate(context, R.layout.member_layout_user, this)
        //边框
        paintBorder.isAntiAlias = true
        paintBorder.color =  Color.parseColor("#E8B161")
        paintBorder.style = Paint.Style.FILL
        //背景
        paintBg.isAntiAlias = true
        paintBg.style = Paint.Style.FILL
        // A RelativeLayout is a ViewGroup, and a ViewGroup skips onDraw by default; without this
        // call the border and background would never be painted.
        setWillNotDraw(false)
        //显示未登录
        showNoLogin()
    }

    fun release() {
    }

    /**
     * 未登录展示
     */
    fun showNoLogin() {
        // Only one of the two child layouts is visible at a time; the other three state methods do
        // the reverse swap.
        findViewById<AutoLinearLayout>(R.id.layoutLogin).visibility = GONE
        findViewById<AutoLinearLayout>(R.id.layoutNoLogin).visibility = VISIBLE
        //边框
        paintBorder.color = Color.parseColor("#E8B161")
        // The border colour lives in a Paint rather than in a view property, so the view must be
        // redrawn explicitly for the change to show.
        invalidate()//重绘
    }

    /**
     * 未开通VIP显示手机号
     */
    fun setNoVip(phone: String?) {
        //手机号
        findViewById<AutoTextView>(R.id.tvPhone).text = maskPhone(phone)
        //未开通提醒
        findViewById<AutoTextView>(R.id.tvDes).text = "您未开通超级VIP"
        // The non-VIP and expired states use the same colours, line and icon; they differ only in
        // the description text.
        findViewById<AutoTextView>(R.id.tvPhone).setTextColor(
            resources.getColor(R.color.member_user_no_vip_name)
        )
        findViewById<AutoTextView>(R.id.tvDes).setTextColor(
            resources.getColor(R.color.member_user_no_vip_des)
        )
        findViewById<View>(R.id.vLine).setBackgroundColor(
            resources.getColor(R.color.member_user_line2)
        )
        findViewById<ImageView>(R.id.ivVipIcon).setBackgroundResource(
            R.mipmap.member_icon_not_vip
        )
        findViewById<AutoLinearLayout>(R.id.layoutNoLogin).visibility = GONE
        findViewById<AutoLinearLayout>(R.id.layoutLogin).visibility = VISIBLE
        //边框
        paintBorder.color = Color.parseColor("#999999")
        invalidate()//重绘
    }

    /**
     * Vip过期
     */
    fun setVipOverdue(phone: String?) {
        //手机号
        findViewById<AutoTextView>(R.id.tvPhone).text = maskPhone(phone)
        //过期提醒
        findViewById<AutoTextView>(R.id.tvDes).text = "已过期"
        findViewById<AutoTextView>(R.id.tvPhone).setTextColor(
            resources.getColor(R.color.member_user_no_vip_name)
        )
        findViewById<AutoTextView>(R.id.tvDes).setTextColor(
            resources.getColor(R.color.member_user_no_vip_des)
        )
        //显示线
        findViewById<View>(R.id.vLine).setBackgroundColor(
            resources.getColor(R.color.member_user_line2)
        )
        //显示vip
        findViewById<ImageView>(R.id.ivVipIcon).setBackgroundResource(
            R.mipmap.member_icon_not_vip
        )
        findViewById<AutoLinearLayout>(R.id.layoutNoLogin).visibility = GONE
        findViewById<AutoLinearLayout>(R.id.layoutLogin).visibility = VISIBLE
        //边框
        paintBorder.color = Color.parseColor("#999999")
        invalidate()//重绘
    }

    /**
     * 设置Vip展示样式
     */
    @SuppressLint("SetTextI18n")
    fun setVip(phone: String?, des: String?) {
        //手机号
        findViewById<AutoTextView>(R.id.tvPhone).text = maskPhone(phone)
        //time 展示
        findViewById<AutoTextView>(R.id.tvDes).text = des
        findViewById<AutoTextView>(R.id.tvPhone).setTextColor(
            resources.getColor(R.color.member_user_vip)
        )
        findViewById<AutoTextView>(R.id.tvDes).setTextColor(
            resources.getColor(R.color.member_user_vip)
        )
        //显示线
        findViewById<View>(R.id.vLine).setBackgroundColor(
            resources.getColor(R.color.member_user_line1)
        )
        //显示vip
        findViewById<ImageView>(R.id.ivVipIcon).setBackgroundResource(
            R.mipmap.member_icon_vip
        )
        findViewById<AutoLinearLayout>(R.id.layoutNoLogin).visibility = GONE
        findViewById<AutoLinearLayout>(R.id.layoutLogin).visibility = VISIBLE
        //边框
        paintBorder.color = Color.parseColor("#E8B161")
        invalidate()//重绘
    }

    /**
     * 手机号脱敏
     */
    fun maskPhone(phone: String?): String? {
        // Null stays null, and an empty string or one of any length other than 11 comes back
        // unchanged. An 11-character string keeps its first three and last four characters, e.g.
        // 12345678901 becomes 123****8901.
        phone ?: return null
        if (TextUtils.isEmpty(phone)) return phone
        if (phone.length != 11) return phone
        return "${phone.substring(0, 3)}****${phone.substring(7, 11)}"
    }

    /**
     * 线性渐变显示
     *
     * @return LinearGradient 线性渐变
     */
    private val linearGradient: LinearGradient
        get() = LinearGradient(
            0f, 0f, 0f, height.toFloat(), intArrayOf(
                resources.getColor(R.color.member_user_bg1),
                resources.getColor(R.color.member_user_bg2)
            ), null, Shader.TileMode.CLAMP
        )

    /**
     * A radius of half the height turns each short side into a semicircle. The ViewGroup draws
     * children after onDraw, so both shapes sit behind them.
     */
    public override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(
            rectBorder,
            (rectBorder.height() / 2),
            (rectBorder.height() / 2),
            paintBorder
        )
        canvas.drawRoundRect(
            rectBg,
            (rectBg.height() / 2),
            (rectBg.height() / 2),
            paintBg
        )
        super.onDraw(canvas)
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Kotlin's indexed set calls RectF.set(left, top, right, bottom) here.
        rectBorder[0f, 0f, width.toFloat()] = height.toFloat()
        // The border thickness is twice the AutoLayout unit; e.g. a 1.5 px unit leaves a 3 px ring
        // on every side.
        val space = 2 * AutoLayout.getUnitSize()
        rectBg[space, space, width - space] = height - space
        // linearGradient builds a new top-to-bottom gradient from the current height, so it is set
        // only once the size is known and is rebuilt on each layout pass.
        paintBg.shader = linearGradient
    }

    /**
     * A rectangle assigned through these accessors still has its bounds overwritten by the next
     * onLayout. The state methods and onLayout change whichever Paint is current when they run.
     */
    var mRectBorder: RectF
        get() = rectBorder
        set(mRectBorder) {
            rectBorder = mRectBorder
        }
    var mPaintBorder: Paint
        get() = paintBorder
        set(mPaintBorder) {
            paintBorder = mPaintBorder
        }
    var mRectBg: RectF
        get() = rectBg
        set(mRectBg) {
            rectBg = mRectBg
        }
    var mPaintBg: Paint
        get() = paintBg
        set(mPaintBg) {
            paintBg = mPaintBg
        }
}
