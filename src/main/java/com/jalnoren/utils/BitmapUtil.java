/*
 * Decodes Bitmaps from assets, file paths or resources with BitmapFactory. Each method returns
 * null when decoding fails, and the assets and path variants also return null for a missing
 * source.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.jalnoren.app.App;

import java.io.File;
import java.io.InputStream;

public class BitmapUtil {

    public static Bitmap getBitmapFromAssets(String fileName) {
        return getBitmapFromAssets(App.get(), fileName);
    }

    public static Bitmap getBitmapFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // The assets variant logs the exception before returning null; the path variant
            // returns null without logging.
            BBLogUtil.e("BitmapUtil", "assets " + fileName + ": " + e);
            return null;
        } finally {
            IOUtil.close(in);
        }
    }

    public static Bitmap getBitmapFromPath(String path) {
        // The path must be a regular file first, so an empty path, a directory or a missing file
        // gives null without any decode attempt.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapFromResId(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
