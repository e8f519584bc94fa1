/*
 * A full-size status overlay that inflates its own error layout and swaps the icon and message
 * between a no-network state and an empty-purchase state, showing itself in either case, while
 * hideLayout takes it out of layout. Each method returns at once, skipping its own body, when
 * PatchProxy reports the call as supported.
 */
package com.jalnoren.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.jalnoren.baseservice.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.base_layout_error.view.*

class BBErrorLayout : RelativeLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Inflating with this as root attaches the child views, so ivIcon and tvDes resolve
        // through the synthetic accessors.
        inflate(context,R.layout.base_layout_error,this)
    }

    fun showNoNet() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "showNoNet()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        ivIcon.setBackgroundResource(R.mipmap.base_icon_nonet)
        tvDes.setText("网络不给力，请检查您的网络配置\n轻触屏幕重新加载")
        visibility = VISIBLE
    }

    fun showEmpty() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "showEmpty()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        ivIcon.setBackgroundResource(R.mipmap.base_icon_empty)
        tvDes.setText("没有购买记录，快去开通会员吧~")
        visibility = VISIBLE
    }

    fun hideLayout() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "hideLayout()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        visibility = GONE
    }

    companion object {
        /**
         * Read by every PatchProxy.proxy call in this class, and starts null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
