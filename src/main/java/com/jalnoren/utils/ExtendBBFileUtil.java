/*
 * Reads the whole file into memory as UTF-8. The exception text goes to BBLogUtil before the empty
 * result is returned.
 */
package com.jalnoren.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ExtendBBFileUtil {

    /**
     * 读取文件文本, 读取失败为 ""
     */
    public static String getData(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            BBLogUtil.e("ExtendBBFileUtil", path + ": " + e);
            return "";
        }
    }
}
