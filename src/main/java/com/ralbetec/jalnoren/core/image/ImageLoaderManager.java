/*
 * Glide-based image loading through one shared instance. The ImageView overloads tie each request
 * to the view and display the result. The full overload turns an ImageLoadConfig into
 * RequestOptions and, when a listener is given or the config asks for a bitmap, loads a Bitmap and
 * reports the outcome. loadBitmap only fetches a Bitmap for a Context and hands it to the listener
 * without showing it.
 */
package com.ralbetec.jalnoren.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.core.image.listener.BitmapLoaderListener;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

/**
 * 图片加载 (Glide)
 */
public class ImageLoaderManager {
    private static final String TAG = "ImageLoaderManager";

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView imageView, String url) {
        // Glide.with(imageView) binds the request to the lifecycle of the view's host, and into()
        // cancels any earlier load for the same view.
        Glide.with(imageView).load(url).into(imageView);
    }

    public void loadImage(ImageView imageView, String url, ImageLoadConfig config) {
        loadImage(imageView, url, config, null);
    }

    /**
     * listener 不为空时按 Bitmap 加载并回调结果
     */
    public void loadImage(ImageView imageView, String url, ImageLoadConfig config, final BitmapLoaderListener listener) {
        RequestOptions options = new RequestOptions();
        // A null config gives default options; placeholder and error images are set only for
        // non-null ids, and any crop type other than CENTER_CROP keeps Glide's default.
        if (config != null) {
            if (config.getPlaceHolderResId() != null) {
                options = options.placeholder(config.getPlaceHolderResId());
            }
            if (config.getErrorResId() != null) {
                options = options.error(config.getErrorResId());
            }
            if (config.getCropType() == ImageLoadConfig.CENTER_CROP) {
                options = options.centerCrop();
            }
        }
        // Without a listener or asBitmap, Glide's default drawable path is used, which also
        // handles animated images; otherwise the image is decoded as a single Bitmap.
        if (listener == null && (config == null || !config.isAsBitmap())) {
            Glide.with(imageView).load(url).apply(options).into(imageView);
            return;
        }
        RequestBuilder<Bitmap> request = Glide.with(imageView).asBitmap().load(url).apply(options);
        if (listener != null) {
            request = request.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    listener.onError();
                    // Returning false lets Glide still deliver to the ImageView target, so the
                    // error image or bitmap is shown as well as reported.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onSuccess(resource);
                    return false;
                }
            });
        }
        request.into(imageView);
    }

    public void loadGif(ImageView imageView, String url) {
        Glide.with(imageView).asGif().load(url).into(imageView);
    }

    /**
     * 只取 Bitmap, 不显示
     */
    public void loadBitmap(Context context, String url, final BitmapLoaderListener listener) {
        // A null context fails at once through onError; listener is used on every path, so it must
        // not be null.
        if (context == null) {
            listener.onError();
            return;
        }
        try {
            // The no-argument CustomTarget asks Glide for the image at its original size.
            Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    listener.onSuccess(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    listener.onError();
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        } catch (IllegalArgumentException e) {
            // Glide refuses a destroyed activity
            LogUtil.e(TAG, e);
            listener.onError();
        }
    }
}
