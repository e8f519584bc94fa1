/*
 * Appends one line per call, a time then the tag then the message, to a daily log file. The method
 * lock keeps calls from writing at the same time.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.JalnoRenAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 广告日志写入文件：files/adlog/yyyyMMdd.log
 */
public class FileLogUtil {

    public static synchronized void writeLogToFile(String tag, String msg) {
        Context context = JalnoRenAd.getInstance().getContext();
        // Returns silently while the SDK has no context, and below when the adlog directory cannot
        // be created.
        if (context == null) {
            return;
        }
        // One Date feeds both the file name and the line time, so each line is filed under the day
        // its timestamp shows.
        Date now = new Date();
        File dir = new File(context.getFilesDir(), "adlog");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + " " + msg + "\n");
        } catch (Exception e) {
            // 写日志失败不影响广告流程
        }
    }
}
