/*
 * Stores account strings as one file per key, in an account folder under the app's internal files
 * dir. When JalnorenAccountConfig allows SD-card writes, a copy also goes to the external files
 * dir. Reads use only the internal copy. Reads and writes catch and log any exception, so callers
 * get null or nothing happens, rather than an error.
 */
package com.ralbetec.jalnoren.account.jalnoren.repository.storage;

import android.content.Context;

import com.ralbetec.jalnoren.account.core.AccountConfig;
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountConfig;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 帐号数据文件: 每个 key 一个文件, 在应用目录下; 允许写 SD 卡时同时写一份到外部应用目录
 */
public class DataStorage {
    private static final String TAG = "DataStorage";
    private static final String DIR = "account";

    public static String readData(String key) {
        File file = new File(dir(AccountConfig.app.getFilesDir()), key);
        // A missing file and a failed read both return null, so callers cannot tell them apart.
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }

    public static void writeData(String key, String data) {
        Context context = AccountConfig.app;
        write(new File(dir(context.getFilesDir()), key), data);
        // getExternalFilesDir returns null when external storage is unavailable, and then only the
        // internal file is written.
        if (JalnorenAccountConfig.isWriteSDCard() && context.getExternalFilesDir(null) != null) {
            write(new File(dir(context.getExternalFilesDir(null)), key), data);
        }
    }

    private static File dir(File root) {
        File dir = new File(root, DIR);
        // The mkdirs result is ignored; if it fails, a write shows up as a logged error and a read
        // finds no file.
        dir.mkdirs();
        return dir;
    }

    private static void write(File file, String data) {
        try {
            // A null value is written as an empty file, so it reads back as an empty string, not
            // null.
            Files.write(file.toPath(), (data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }
}
