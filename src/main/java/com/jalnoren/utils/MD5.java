/*
 * MD5Encode is a plain alias, so both names give the same hash and the same null for null input.
 */
package com.jalnoren.utils;

/**
 * 32 位小写 md5, 与网络层同一实现; 输入为空时为 null
 */
public class MD5 {

    public static String md5For32BitLowercase(String text) {
        return text == null ? null : com.ralbetec.jalnoren.network.encrypt.MD5.md5For32BitLowercase(text);
    }

    public static String MD5Encode(String text) {
        return md5For32BitLowercase(text);
    }
}
