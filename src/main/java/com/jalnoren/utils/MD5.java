package com.jalnoren.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {

    /**
     * 32 位小写 md5, 输入为空时为 null
     */
    public static String md5For32BitLowercase(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            BBLogUtil.e("MD5", String.valueOf(e));
            return null;
        }
    }

    public static String MD5Encode(String text) {
        return md5For32BitLowercase(text);
    }
}
