/*
 * Base class for self-rendered banner native views that sizes an icon ImageView to match an
 * image's aspect ratio.
 */
package com.jalnoren.plugin.adbase.banner.render

import android.graphics.Bitmap
import android.widget.ImageView

import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * 横幅使用的自渲染广告样式基类
 */
abstract class BaseBannerNativeRenderView : BaseNativeView() {

    open var iconMaxWidth = 156
    open var iconMaxHeight = 117

    fun fixIconBitmap(iv: ImageView?, resource: Bitmap) {
        iv?.apply {
            val height = LayoutUtil.getUnitSize(iconMaxHeight)
            // Height comes from iconMaxHeight and width follows the bitmap's ratio. For example, a
            // 200 by 100 bitmap with a unit height of 120 gives a width of 240. Only the width is
            // written.
            val width = (height * (1F * resource.width / resource.height)).toInt()
            this.layoutParams.width = width
        }
    }
}
