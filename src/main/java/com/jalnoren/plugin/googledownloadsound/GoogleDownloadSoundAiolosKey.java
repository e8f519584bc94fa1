/*
 * Holds the analytics event identifiers that GoogleDownloadSoundManger and
 * PluginGoogleDownloadSound pass to AiolosAnalytics for request, download, unzip, startup
 * file-check and duration events; the values serve only as opaque keys.
 */
package com.jalnoren.plugin.googledownloadsound;

/**
 * Both duration keys at the end are started when unzipping begins, and
 * GoogleDownloadSoundManger.noAppSound decides which one is ended.
 */
public class GoogleDownloadSoundAiolosKey {
    /**
     * 下载语音的网络请求事件
     */
    public static final String EVENT_SOUND_REQUEST = "bf26a702-a21e-4acd-9bb1-cb7893d22953";

    /**
     * 下载语音的下载事件
     */
    public static final String EVENT_DOWNLOAD_STATUS = "2cf1721c-3f28-4f2c-9a78-9209a74d29a6";

    /**
     * 下载语音的进游戏时本地文件检测事件
     */
    public static final String EVENT_SOUND_CHECK_SPARE = "70b75319-8b9c-417d-bb92-e5a1d141e090";

    /**
     * 下载语音的解压事件
     */
    public static final String EVENT_UNZIP_STATUS = "ad890f8a-d3b3-4ed2-a2d3-1aec1335ec98";

    /**
     * 下载语音的下载时长
     */
    public static final String EVENT_DOWNLOAD_DURATION = "5efcbdfb-6c79-4541-907a-7b86d9f3536a";

    /**
     * 下载语音的解压时长(全局应用语音时）
     */
    public static final String EVENT_APPLY_SOUND_DURATION = "c6df8083-3ca9-4773-b0f7-954ce9efb0d8";

    /**
     * 下载语音的解压时长(语音为应用游戏语音时，游戏内查找语音文件）
     */
    public static final String EVENT_GAME_SOUND_DURATION = "5383df4e-6190-41f8-938f-831f36764a0b";
}
