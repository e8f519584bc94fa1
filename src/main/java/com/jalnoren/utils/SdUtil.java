/*
 * Recursive helpers that delete and measure directory trees, plus a free-space lookup on external
 * storage and a size formatter. getFolderSize yields byte counts that getFormatSize turns into
 * text.
 */
package com.jalnoren.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * sd 卡文件与容量
 */
public class SdUtil {

    /**
     * 删除目录下的文件, deleteThisPath 为 true 时连同目录本身
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        // listFiles returns null for a plain file or an unlistable directory, so such a path goes
        // straight to its own deletion; children are always deleted together with their own path.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // Null children means a plain file (or an unlistable directory), whose own length is
        // counted.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    public static long getSDAvailableSizeByte() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Bytes available to this app on the volume that holds the external storage directory.
        return statFs.getAvailableBytes();
    }

    public static String getFormatSize(long size) {
        return getFormatSize((double) size);
    }

    /**
     * 字节数格式化为 B / KB / MB / GB, 保留两位小数
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int index = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches TB; e.g. 1536000 bytes
        // becomes 1500, then 1.46484375, giving "1.46MB".
        while (size >= 1024 && index < units.length - 1) {
            size /= 1024;
            index++;
        }
        // new BigDecimal(double) takes the exact binary value, and HALF_UP then rounds it to two
        // places.
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[index];
    }
}
