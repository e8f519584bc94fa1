/*
 * Sends a play-state flag through GameCallbackManager.gameCallback as text under fixed callback
 * and message names, where FLAG_OFF is 0 and FLAG_ON is 1.
 */
package com.jalnoren.plugin.videool.playback;

import com.jalnoren.utils.GameCallbackManager;

/**
 * 处理播放状态回调
 */
public class PlayMovieNotifier {
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    public static void sendPlayMovieCallback(int flag) {
        //发送播放状态回调
        GameCallbackManager.gameCallback("PLAY_MOVIE_CALLBACK", "GLOBAL_PLAY_MOVIE_OK", flag + "");
    }

}
