/*
 * Whitespace around the text is trimmed first, so " 42 " gives 42. Values beyond the int range,
 * such as "3000000000", give 0.
 */
package com.jalnoren.utils;

public class IntegerUtil {

    /**
     * 字符串转整数, 无法转换时为 0
     */
    public static int str2Int(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
