/*
 * ScrollView that reports its new vertical scroll offset to a single Action1<Int> callback on
 * every scroll change. The callback can be set through the property or through
 * setOnScrollListener. Either way, it replaces any earlier callback.
 */
package com.jalnoren.plugin.membercenter.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

import rx.functions.Action1

class MemberScrollView : ScrollView {

    /************************************构造方法******************************************/
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?, style: Int) : super(context, attrs, style)
    /************************************公共变量******************************************/
    var onScrollChangeListener: Action1<Int>? = null
    /************************************公共方法******************************************/
    fun setOnScrollListener(l:Action1<Int>){
        this.onScrollChangeListener=l
    }
    /************************************super方法******************************************/
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // The super call runs first, so the callback sees the view's already-updated scroll state.
        super.onScrollChanged(l, t, oldl, oldt)
        // Only t, the new vertical offset, is passed on. Horizontal and old offsets are dropped,
        // and nothing happens while no callback is set.
        onScrollChangeListener?.call(t)
    }
    /************************************自定义方法******************************************/
    fun release() {

    }
}
