package com.ralbetec.android.information_sharing.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static boolean isFileExists(File file) {
        return file != null && file.isFile();
    }

    /**
     * 文件已存在或创建成功 (含上级目录)
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 文件长度, 不存在时为 -1
     */
    public static long getFileLength(File file) {
        return isFileExists(file) ? file.length() : -1;
    }
}
