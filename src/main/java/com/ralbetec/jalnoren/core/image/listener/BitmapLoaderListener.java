/*
 * Callback pair for a Bitmap load: success with the bitmap, or failure.
 */
package com.ralbetec.jalnoren.core.image.listener;

import android.graphics.Bitmap;

/**
 * 图片按 Bitmap 加载的结果
 */
public interface BitmapLoaderListener {

    void onSuccess(Bitmap bitmap);

    void onError();
}
