/*
 * File helpers built on java.io.File, plus an image-picker Intent. checkFile and deleteFile return
 * false for a null path instead of throwing.
 */
package com.jalnoren.utils;

import android.content.Intent;

import java.io.File;

public class BBFileUtil {

    public static boolean checkFile(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean deleteFile(String path) {
        // File.delete also removes an empty directory, and returns false when nothing was deleted.
        return path != null && new File(path).delete();
    }

    /**
     * 删除目录及其中所有文件
     */
    public static void removeDirectory(String path) {
        delete(new File(path));
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. listFiles
     * returns null for a plain file, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * 选择图片的 Intent
     */
    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return Intent.createChooser(intent, null);
    }
}
