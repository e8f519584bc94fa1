/*
 * Resizes a startup background bitmap to a target size with filtering. It returns the input
 * unchanged when a side is zero or negative, or when the size already matches.
 */
package com.jalnoren.plugin.startupview.media

import android.graphics.Bitmap

/**
 * 开屏背景图缩放
 */
object BitmapScaler {

    /**
     * 缩放到给定宽高; 尺寸无效或已是该尺寸时原图返回
     */
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        if (width <= 0 || height <= 0 || (bitmap.width == width && bitmap.height == height)) {
            return bitmap
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
