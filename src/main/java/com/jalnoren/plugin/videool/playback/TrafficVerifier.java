/*
 * Gates mobile data playback on the parent center level. A successful verification sets a static
 * flag that stays true for the rest of the process.
 */
package com.jalnoren.plugin.videool.playback;

import com.jalnoren.listeners.VerifyListener;
import com.jalnoren.plugin.parentcenter.ui.fragment.TrafficProtectionFragment;
import com.jalnoren.plugins.pao.VerifyPao;

/**
 * 移动数据播放前按家长中心的流量防护: 0 不限制, 1 提醒 (家长验证, 本次进程内通过一次即可), 2 禁止
 */
public class TrafficVerifier {
    /**
     * 移动数据下的验证类型
     */
    private static final int TYPE_FLOW = 6;
    private static boolean verified;

    public static boolean isVerified() {
        int level = TrafficProtectionFragment.Companion.getSettingState();
        // && binds first: level 0 passes, level 1 passes only after a success, and 2 or any other
        // value fails.
        return level == 0 || level == 1 && verified;
    }

    public static void startVerify(int code, final VerifyListener listener) {
        if (TrafficProtectionFragment.Companion.getSettingState() == 2) {
            // Level 2 fails at once without a page, reported with isHideVerify false.
            listener.verifyFailure(false);
            return;
        }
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
