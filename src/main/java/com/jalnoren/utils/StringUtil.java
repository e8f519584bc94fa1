/*
 * Small string checks for URLs and file paths.
 */
package com.jalnoren.utils;

import java.io.File;

public class StringUtil {

    /**
     * 地址中是否已有参数起始符 ?
     */
    public static boolean isAlreadyAddQuestionMark(String url) {
        return url != null && url.contains("?");
    }

    public static String getFileNameWithOutExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot whole: ".nomedia" stays ".nomedia", while
        // "a/b.tar.gz" gives "b.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
