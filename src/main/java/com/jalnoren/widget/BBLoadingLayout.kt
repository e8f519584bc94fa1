/*
 * A loading overlay that, once shown, plays an SVGA animation parsed from an asset path and cycles
 * a caption with one to three trailing dots every 200 ms. showLoading makes the view visible,
 * starts a parse whose completion callback binds and starts the animation, and begins the dot
 * loop; hideLoading hides the view and stops the animation. The dot loop posts itself back through
 * onDotsTick, and isTickScheduled keeps at most one tick pending. The loop ends once the view is
 * no longer visible. Each method returns early when PatchProxy reports the call as supported.
 */
package com.jalnoren.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.jalnoren.baseservice.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.android.synthetic.main.base_layout_loading.view.*

@Suppress("DEPRECATION")
class BBLoadingLayout : RelativeLayout {
    // Holds the last parsed animation, and is set only in the parse completion callback.
    private var videoEntity: SVGAVideoEntity? = null
    // Counts ticks, and is reduced modulo 3 before use so the caption gets dotIndex + 1 dots.
    private var dotIndex = 0

    // True while a posted tick is pending, and cleared by onDotsTick before it calls animateDots
    // again.
    private var isTickScheduled = false

    constructor(context: Context) : super(context){
        initView(context)
    }

    private fun initView(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, "do(Context)", arrayOf(Context::class.java), Void.TYPE).isSupported) {
            return
        }
        inflate(context,R.layout.base_layout_loading,this)
        // Registering a listener makes the layout clickable, so taps while it is shown are taken
        // by it rather than by views beneath; the handler itself does nothing.
        setOnClickListener(View.OnClickListener { view -> onLayoutClick(view) })
    }

    private fun loadAnimation(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, "if(Context)", arrayOf(Context::class.java), Void.TYPE).isSupported) {
            return
        }
        val svgaParser = SVGAParser(context)
        val str = svgaPath
        // Parsing runs again on every showLoading call, and a failed parse is ignored, so no
        // animation starts.
        svgaParser.parse(str, object : SVGAParser.ParseCompletion {
            override fun onError() {}

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (PatchProxy.proxy(arrayOf<Any>(videoItem), this, changeQuickRedirect, false, "onComplete(SVGAVideoEntity)", arrayOf<Class<*>>(SVGAVideoEntity::class.java), Void.TYPE).isSupported) {
                    return
                }
                videoEntity = videoItem
                videoEntity!!.antiAlias = true
                svgaImageView.setVideoItem(videoEntity!!)
                svgaImageView.startAnimation()
            }
        }, true)
    }

    fun hideLoading() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "hideLoading()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        visibility = GONE
        svgaImageView.stopAnimation()
    }

    fun showLoading() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "showLoading()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        val context = context
        visibility = VISIBLE
        loadAnimation(context)
        animateDots()
    }

    private fun animateDots() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "do()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        // Example: with dotIndex 2 the caption gets three dots and dotIndex becomes 3, and the
        // next tick reduces it to 0 for one dot. A second showLoading while a tick is pending
        // skips this block, so no extra loop starts.
        if (visibility == VISIBLE && !isTickScheduled) {
            dotIndex %= 3
            var text = "努力加载中"
            // one to three dots
            repeat(dotIndex + 1) {
                text += "."
            }
            tvPoint.text = text
            dotIndex++
            isTickScheduled = true
            postDelayed({onDotsTick(this)  }, 200L)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val svgaPath = "svga/loading.svga"

        private fun onLayoutClick(view: View){

        }
        
        private fun onDotsTick(layout: BBLoadingLayout) {
            if (PatchProxy.proxy(arrayOf(layout), null, changeQuickRedirect, true, "do(BBLoadingLayout)", arrayOf(BBLoadingLayout::class.java), Void.TYPE).isSupported) {
                return
            }
            // Clearing the flag first lets animateDots schedule the next tick, and if the view was
            // hidden in the meantime nothing is posted and the loop stops.
            layout.isTickScheduled = false
            layout.animateDots()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }


}
