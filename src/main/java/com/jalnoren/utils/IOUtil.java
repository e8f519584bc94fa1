/*
 * Closes streams quietly and reads asset text. close accepts null and logs instead of throwing, so
 * it fits finally blocks like the one in getJsonFromAssets.
 */
package com.jalnoren.utils;

import com.jalnoren.app.App;

import java.io.Closeable;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IOUtil {

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            BBLogUtil.e("IOUtil", "close: " + e);
        }
    }

    /**
     * 读取 assets 中的文本, 读取失败返回 ""
     */
    public static String getJsonFromAssets(String fileName) {
        InputStream in = null;
        try {
            in = App.get().getAssets().open(fileName);
            // The whole asset is decoded as UTF-8 text; nothing here parses it as JSON.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            BBLogUtil.e("IOUtil", "getJsonFromAssets " + fileName + ": " + e);
            return "";
        } finally {
            close(in);
        }
    }
}
