/*
 * Card that shows an HTML title and description, plus an image loaded from a URL with a local
 * fallback. initView inflates the card and draws a rounded, 2-width stroked border on vBgBorder.
 * It also registers a layout listener that left-aligns the description when it overflows one line
 * and centres it otherwise. bindContent fills the views. On API 19 and below, it then copies the
 * content height onto the shadow view after layout. Any exception while binding falls back to the
 * default image.
 */
package com.jalnoren.plugin.membercenter.ui.widget

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RelativeLayout

import com.jalnoren.plugin.membercenter.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig

import kotlinx.android.synthetic.main.member_layout_jalnoren.view.*

class MemberJalnorenLayout : RelativeLayout {

    /************************************构造方法******************************************/
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    // All three constructors call initView, so the layout is inflated and styled whichever way the
    // view is created.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /************************************初始化方法******************************************/
    fun initView(context: Context) {
        // Turning off clipping lets children draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false

        inflate(context, R.layout.member_layout_jalnoren, this)

        ShapeBuilder.create()
            .stroke(2F, R.color.member_privilege_adapter_border)
            .radius(20F)
            .build(vBgBorder)

        // The listener is never removed, so alignment is checked again on every global layout
        // pass, including after bindContent changes the text.
        tvDes.viewTreeObserver.addOnGlobalLayoutListener {
            tvDes.run {
                val paint = tvDes.paint
                // Copying the view's text size keeps the measurement in step with what is drawn.
                paint.textSize = tvDes.textSize
                // This measures the whole text as one line. For example, text measuring 500 in a
                // 400-wide view takes START, and text measuring 300 is centred.
                val textWidth = paint.measureText(tvDes.text.toString())
                // Inside run, width is tvDes's width, not the card's.
                if (textWidth > width) {
                    //超出一行，居左显示
                    tvDes.gravity = Gravity.START
                    LogUtil.e("tvDes.viewTreeObserve", "超出一行:${tvDes.text}")
                } else {
                    //没超出一行，居中显示
                    tvDes.gravity = Gravity.CENTER_HORIZONTAL
                    LogUtil.e("tvDes.viewTreeObserve", "未超出一行:${tvDes.text}")
                }
            }
        }
    }

    /************************************自定义方法******************************************/
    fun bindContent(title: String?, description: String?, imgUrl: String?) {
        try {
            // orEmpty turns a null title into an empty string before HTML parsing, so nulls show
            // as blank text.
            tvTitle.text = Html.fromHtml(title.orEmpty())
            tvDes.text = Html.fromHtml(description.orEmpty())

            // isEmpty treats both null and an empty URL as missing, which shows the local
            // placeholder directly.
            if (!TextUtils.isEmpty(imgUrl)) {
                val config = ImageLoadConfig.Builder()
                    .setPlaceHolderResId(R.mipmap.member_icon_jalnoren_content)
                    .setErrorResId(R.mipmap.member_icon_jalnoren_content)
                    .build()
                ImageLoaderManager.getInstance().loadImage(ivContent, imgUrl, config)
            } else {
                ivContent.setImageResource(R.mipmap.member_icon_jalnoren_content)
            }

            // The shadow height is synced only on API 19 and below.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // Posting defers the copy until rlContent has been laid out, so its height is real
                // rather than 0.
                rlContent.post {
                    //同步阴影高度
                    val lp = roundShadowView.layoutParams
                    lp.height = rlContent.height
                    roundShadowView.layoutParams = lp
                }
            }
        } catch (e: Exception) {
            // A failure leaves the texts as far as they got and resets only the image.
            LogUtil.e("渲染异常", e.toString())
            ivContent.setImageResource(R.mipmap.member_icon_jalnoren_content)
        }
    }

    fun release() {

    }
}
