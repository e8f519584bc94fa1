/*
 * Hashes text as UTF-8 with MessageDigest and writes the 16-byte MD5 digest as 32 lowercase hex
 * characters; md5, md5For32BitLowercase and MD5Encode return the same result.
 */
package com.ralbetec.jalnoren.network.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 32 位小写十六进制
 */
public class MD5 {

    public static String md5(String text) {
        return hex(digest(text));
    }

    public static String md5For32BitLowercase(String text) {
        return md5(text);
    }

    public static String MD5Encode(String text) {
        return md5(text);
    }

    public static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The 0xf masks undo sign extension: for example, byte -1 gives nibbles 15 and 15,
            // appended as "ff", and forDigit yields lowercase letters.
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }
}
