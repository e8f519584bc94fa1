package com.jalnoren.plugin.videool.playback;

import com.jalnoren.listeners.VerifyListener;
import com.jalnoren.plugins.pao.VerifyPao;

/**
 * 移动数据播放前的家长验证, 本次进程内通过一次即可
 */
public class TrafficVerifier {
    /**
     * 移动数据下的验证类型
     */
    private static final int TYPE_FLOW = 6;
    private static boolean verified;

    public static boolean isVerified() {
        return verified;
    }

    public static void startVerify(int code, final VerifyListener listener) {
        VerifyPao.showVerify(TYPE_FLOW, code, "videool", new VerifyListener() {
            @Override
            public void verifySuccessful() {
                verified = true;
                listener.verifySuccessful();
            }

            @Override
            public void verifyFailure(boolean isHideVerify) {
                listener.verifyFailure(isHideVerify);
            }
        });
    }
}
