/*
 * Reports whether an asset can be opened at the path. Any exception gives false, and the stream is
 * closed in finally by IOUtil.close, which accepts null.
 */
package com.jalnoren.utils;

import android.content.Context;

import java.io.InputStream;

public class AssetsUtil {

    public static boolean checkFileExist(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtil.close(in);
        }
    }
}
