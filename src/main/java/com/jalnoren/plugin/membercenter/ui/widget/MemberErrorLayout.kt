/*
 * Full-screen state panel that inflates an icon, a description text and a back button into itself.
 * showEmptyState and showNoNetwork both make the panel visible, after swapping the icon background
 * and the text. hidePanel sets it to GONE. Callers attach the back action with setBackListener and
 * can shift the button with setBackMargin.
 */
package com.jalnoren.plugin.membercenter.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.jalnoren.plugin.membercenter.R

import kotlinx.android.synthetic.main.member_layout_error.view.*

/**
 * desc: 无数据  网络异常界面
 */
class MemberErrorLayout : RelativeLayout {

    /************************************构造方法******************************************/
    constructor(context: Context) : this(context,null)

    // The one- and two-argument constructors pass null attrs and style 0 to the three-argument
    // one, so inflation runs once on every path.
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, style: Int) : super(context, attrs, style) {
        // Passing this as root attaches the inflated children to this view, which makes rlBack,
        // ivIcon and tvDes reachable as synthetic properties.
        inflate(context, R.layout.member_layout_error, this)
    }

    /************************************公共方法******************************************/
    /**
     * 返回按钮留白
     */
    fun setBackMargin(left:Int,top:Int,right:Int,bottom:Int){
        // The cast only succeeds while rlBack's parent is a RelativeLayout; any other parent
        // throws ClassCastException.
        val lp = rlBack.layoutParams as LayoutParams
        lp.setMargins(left,0,0,0)
        rlBack.layoutParams=lp
    }

    /**
     * 无任何购买记录
     * 没有购买记录，快去开通会员吧~
     */
    fun showEmptyState() {
        // The icon goes on the background rather than the image source, and each state replaces
        // it.
        ivIcon.setBackgroundResource(R.mipmap.base_icon_empty)
        tvDes.text = "没有购买记录，快去开通会员吧~"
        visibility = View.VISIBLE
    }

    /**
     * 无网络异常状态
     *
     * 网络图标
     * 网络不给力，请检查您的网络配置
     * 轻触屏幕重新加载
     */
    fun showNoNetwork() {
        ivIcon.setBackgroundResource(R.mipmap.base_icon_nonet)
        // The newline puts the reload hint on a second line.
        tvDes.text = "网络不给力，请检查您的网络配置\n轻触屏幕重新加载"
        visibility = VISIBLE
    }

    /**
     * 隐藏所有
     */
    fun hidePanel() {
        // GONE also removes the panel from layout, so it takes no space.
        visibility = View.GONE
    }

    /**
     * 返回按钮点击事件
     */
    fun setBackListener(clickListener: View.OnClickListener) {
        rlBack.setOnClickListener(clickListener)
    }

    /************************************自定义方法******************************************/
    fun release() {

    }
}
