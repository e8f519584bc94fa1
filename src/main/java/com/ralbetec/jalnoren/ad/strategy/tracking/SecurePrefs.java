/*
 * Stores long values in SharedPreferences, with both key and value saved as the hex text of their
 * bytes, and reads them back. putLong hex-encodes the key and the decimal string of the value.
 * getLong hex-encodes the key the same way, then decodes the stored hex and parses it. encodeKey
 * and decodeString remember each conversion in static maps, which gain one entry for every new
 * string seen.
 */
package com.ralbetec.jalnoren.ad.strategy.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SecurePrefs {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps each original string to its hex form, for keys and stored values alike.
     */
    private static Map<String, String> encodeCache = new HashMap<>();

    /**
     * Maps each stored hex string back to its decoded text.
     */
    private static Map<String, String> decodeCache = new HashMap<>();

    public static Long getLong(Context context, String dbfileName, String key, Long defaultValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, dbfileName, key, defaultValue}, null, changeQuickRedirect, true,
                "a(Context,String,String,Long)", new Class[]{Context.class, String.class, String.class, Long.class},
                Long.class);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        // A null context returns 0L, not defaultValue.
        if (context == null) {
            return 0L;
        }

        try {

            SharedPreferences preferences = context.getSharedPreferences(dbfileName, Context.MODE_PRIVATE);

            // A missing key reads as the empty string and yields defaultValue.
            String value = preferences.getString(encodeKey(key), "");

            if ("".equals(value)) {
                return defaultValue;
            } else {
                value = decodeString(value);
                try {
                    // Text that is not a decimal long makes the parse fail, which yields
                    // defaultValue.
                    return Long.parseLong(value);
                } catch (Exception e) {
                    return defaultValue;
                }
            }
        } catch (Error e) {
            // Only Errors reach this handler; parse failures are handled above.
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static void putLong(Context context, String dbfileName, String key, long value) {
        if (PatchProxy.proxy(new Object[]{context, dbfileName, key, new Long(value)}, null, changeQuickRedirect, true,
                "a(Context,String,String,long)", new Class[]{Context.class, String.class, String.class, long.class},
                void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences(dbfileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // The value also goes through encodeKey, so 42 is stored as the hex of "42", which is
            // "3432".
            editor.putString(encodeKey(key), encodeKey(value + ""));
            // apply updates the in-memory preferences at once, writes to disk in the background
            // and reports no failure.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String encodeKey(String ori) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ori}, null, changeQuickRedirect, true, "b(String)",
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!encodeCache.containsKey(ori)) {
            // getBytes uses the platform default charset, and so does the new String in
            // decodeString, so the two match on one device.
            String hex = toHex(ori.getBytes());
            encodeCache.put(ori, hex);
            return hex;
        } else {
            return encodeCache.get(ori);
        }
    }

    private static String decodeString(String ori) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ori}, null, changeQuickRedirect, true, "a(String)",
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!decodeCache.containsKey(ori)) {
            String res = new String(fromHex(ori));
            decodeCache.put(ori, res);
            return res;
        } else {
            return decodeCache.get(ori);
        }
    }

    public static String toHex(byte[] bytes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, "a(byte[])",
                new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Each byte becomes two characters, high nibble first. Byte 0x61 gives "61", and byte -1
        // gives "ff" because the mask drops the sign bits that the shift copies in.
        byte[] digits = "0123456789abcdef".getBytes();
        byte[] buf = new byte[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            buf[i * 2] = digits[(bytes[i] >> 4) & 0x0f];
            buf[i * 2 + 1] = digits[bytes[i] & 0x0f];
        }
        String result = null;
        try {
            result = new String(buf, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static byte[] fromHex(String hex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hex}, null, changeQuickRedirect, true, "c(String)",
                new Class[]{String.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        // An odd-length string loses its last character because length / 2 rounds down. "6162"
        // yields the bytes 0x61 and 0x62.
        byte[] bytes = new byte[hex.length() / 2];
        int byte1 = 0;

        // byte0 walks the input two characters at a time, while byte1 walks the output one byte at
        // a time.
        for (int byte0 = 0; byte1 < bytes.length; ++byte1) {
            char high = hex.charAt(byte0++);
            char low = hex.charAt(byte0++);
            bytes[byte1] = (byte) ((hexDigitValue(high) << 4) | hexDigitValue(low));
        }

        return bytes;
    }

    private static int hexDigitValue(char ch) {
        // Digits, uppercase letters and lowercase letters are mapped by subtracting '0', 'A' or
        // 'a' and adding 10 for letters: '7' gives 7, 'B' gives 11, 'f' gives 15. The mask keeps
        // the result within 0 to 15 for any other character.
        return (ch < 97 ? ch < 65 ? ch - 48 : ch - 65 + 10 : ch - 97 + 10) & 15;
    }
}
