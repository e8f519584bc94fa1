/*
 * Keeps config key names as public static, non-final strings.
 */
package com.jalnoren.config;

public class ConfigConstants {

    public static String HOME_AUDIO_ALBUM = "matrix_HomeAudioAlbum";

    //首页下载apk提示
    public static String HW_MARKET_DOWNLOAD = "matrix_Hw_Market_Download";

}
