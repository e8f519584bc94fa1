/*
 * Static shortcuts to the ImageLoaderManager singleton. One overload loads with the manager's
 * defaults; the other passes a load config and a bitmap listener through unchanged.
 */
package com.jalnoren.managers;

import android.widget.ImageView;

import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.listener.BitmapLoaderListener;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

/**
 * 图片加载的静态入口
 */
public class BBImageLoader {

    public static void loadImage(ImageView imageView, String url) {
        ImageLoaderManager.getInstance().loadImage(imageView, url);
    }

    public static void loadImage(ImageView imageView, String url, ImageLoadConfig config, BitmapLoaderListener listener) {
        ImageLoaderManager.getInstance().loadImage(imageView, url, config, listener);
    }
}
