/*
 * Builds the dynamic headers for each request: the shared header info string is encrypted with
 * XXTEA under an MD5 of the package name, Base64-encoded into the ProductInfo header, and headers
 * from a registered account supplier are appended. encrypt packs bytes into little-endian ints
 * with toInts, runs the mixing rounds with mx and unpacks with toBytes.
 */
package com.ralbetec.jalnoren.android.header;

import android.util.Base64;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.bbnetwork.IDynamicHeader;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import okhttp3.Request;

/**
 * 业务请求头: 公共请求头信息经 XXTEA 加密 (密钥为包名的 MD5) 后 Base64, 放在 ProductInfo 中
 */
public class BusinessXXTeaHeader implements IDynamicHeader {
    public static final String HEADER = "ProductInfo";

    private static final int DELTA = 0x9E3779B9;
    private static volatile Supplier<Map<String, String>> accountHeaders;

    @Override
    public Map<String, String> getHeaders(Request request) {
        String info = NetworkManager.getInstance().getHeaderInfo(null);
        String packName = App.get() == null || App.get().packName == null ? "" : App.get().packName;
        byte[] data = encrypt(info.getBytes(StandardCharsets.UTF_8), MD5.digest(packName));
        Map<String, String> headers = new LinkedHashMap<>();
        // NO_WRAP keeps the value on a single line, since a header value may not contain line
        // breaks.
        headers.put(HEADER, Base64.encodeToString(data, Base64.NO_WRAP));
        // Reading the volatile field once into a local stops a concurrent setter from swapping it
        // between the null check and get.
        Supplier<Map<String, String>> account = accountHeaders;
        if (account != null) {
            headers.putAll(account.get());
        }
        return headers;
    }

    /**
     * 帐号凭证请求头 (AccountID, Sign), 由帐号 SDK 提供
     */
    public static void setAccountHeaders(Supplier<Map<String, String>> supplier) {
        accountHeaders = supplier;
    }

    private static byte[] encrypt(byte[] data, byte[] key) {
        int[] v = toInts(data, true);
        int[] k = toInts(key, false);
        int n = v.length - 1;
        int z = v[n];
        int sum = 0;
        // Fewer rounds as data grows: 10 input bytes give 3 data words plus the length word, so n
        // is 3 and 6 + 52 / 4 = 19 rounds run.
        for (int q = 6 + 52 / (n + 1); q > 0; q--) {
            sum += DELTA;
            int e = (sum >>> 2) & 3;
            int y;
            int p;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return toBytes(v);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
    }

    /**
     * 小端序转 int 数组; withLength 时末尾附原长度, 密钥补足 4 个 int
     */
    private static int[] toInts(byte[] data, boolean withLength) {
        int count = (data.length + 3) >>> 2;
        // One extra slot holds the original byte length; the key array has at least 4 ints, so a
        // 16-byte key fills exactly 4 and a shorter one is zero padded.
        int[] result = new int[withLength ? count + 1 : Math.max(count, 4)];
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        if (withLength) {
            result[count] = data.length;
        }
        return result;
    }

    private static byte[] toBytes(int[] data) {
        // Four bytes per int including the length word, so the output length is a multiple of 4.
        byte[] result = new byte[data.length << 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
