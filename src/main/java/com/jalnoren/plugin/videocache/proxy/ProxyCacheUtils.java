/*
 * Forwards text to MD5.md5For32BitLowercase, so cache code hashes through one call.
 */
package com.jalnoren.plugin.videocache.proxy;

import com.jalnoren.utils.MD5;

public class ProxyCacheUtils {

    public static String computeMD5(String text) {
        return MD5.md5For32BitLowercase(text);
    }
}
