/*
 * Builds the audio-version endpoint URL and hands out one shared, lazily created network service
 * for it. Both static methods first ask PatchProxy with changeQuickRedirect; when the result is
 * supported, that value is returned and the normal code is skipped.
 */
package com.jalnoren.plugin.googledownloadsound.api;

import com.jalnoren.utils.UrlUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

public class GoogleDownloadSoundApiManage {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile GoogleDownloadSoundApiService apiService;

    /**
     * 获取接口地址
     *
     * @return 获取接口地址
     */
    public static String getApiUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "if()", new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The request path is appended directly to the base returned by UrlUtil, so that base must
        // already end with a slash.
        return UrlUtil.getURL4JalnorenManager() + "v4/get_audio_app_lang";
    }

    public static GoogleDownloadSoundApiService getApiService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0],
                GoogleDownloadSoundApiService.class);
        if (result.isSupported) {
            return (GoogleDownloadSoundApiService) result.result;
        }
        // Double-checked locking: the volatile field lets threads skip the lock once the service
        // exists, and the second check inside the lock stops two racing callers from each creating
        // one.
        if (apiService == null) {
            synchronized (GoogleDownloadSoundApiService.class) {
                if (apiService == null) {
                    apiService = NetworkManager.create(GoogleDownloadSoundApiService.class);
                }
            }
        }
        return apiService;
    }

}
