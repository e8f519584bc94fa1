/*
 * Builds cache file names as the MD5 of a URL plus an extension taken from the request URL. Each
 * call that has both URLs records url → originUrl in the static KeyHelper.urlMap. A later call
 * with only the url then hashes the same origin and gets the same file name.
 */
package com.jalnoren.plugin.videocache.file;

import android.text.TextUtils;

import com.jalnoren.plugin.videocache.proxy.KeyHelper;
import com.jalnoren.plugin.videocache.proxy.ProxyCacheUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Name generator for cache files, based on a hash of the original url plus the url's extension.
 */
public class Md5FileNameGenerator implements FileNameGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int MAX_EXTENSION_LENGTH = 4;

    public Md5FileNameGenerator() {
    }

    @Override
    public String generate(String originUrl, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originUrl, url}, this, changeQuickRedirect, false,
                "do(String,String)", new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // url must not be null, because getFileExtension calls lastIndexOf on it.
        String extension = this.getFileExtension(url);
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(originUrl)) {
            KeyHelper.urlMap.put(url, originUrl);
        }
        String localUrl;
        // With no origin URL, the remembered one is hashed. If none is known, the URL itself
        // is hashed.
        if (TextUtils.isEmpty(originUrl) && !TextUtils.isEmpty(url)) {
            // Fall back to the origin url remembered for this url
            String fileKey = KeyHelper.urlMap.get(url);
            if (!TextUtils.isEmpty(fileKey))
                localUrl = ProxyCacheUtils.computeMD5(fileKey);
            else
                localUrl = ProxyCacheUtils.computeMD5(url);
        } else {
            // A non-empty origin is hashed directly, so one origin reached through different
            // request URLs maps to one file.
            localUrl = ProxyCacheUtils.computeMD5(originUrl);
        }

        // With no usable extension the name becomes hash + ".mp4"; otherwise it becomes hash + "."
        // + extension.
        if (TextUtils.isEmpty(extension)) {
            localUrl += ".mp4";
        }
        return !TextUtils.isEmpty(extension) ? localUrl + "." + extension : localUrl;
    }

    private String getFileExtension(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "do(String)",
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // 46 and 47 are the character codes of '.' and '/'. An extension counts only if its dot
        // follows the last slash and it is at most four characters long; e.g. "/v.m3u8" gives
        // "m3u8", while "/v.html5x" and "/a.b/c" give "".
        int dotIndex = url.lastIndexOf(46);
        int slashIndex = url.lastIndexOf(47);
        return dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length() ? url.substring(dotIndex + 1, url.length()) : "";
    }
}
