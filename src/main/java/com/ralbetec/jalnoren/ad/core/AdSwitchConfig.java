/*
 * Exposes the saved ad switch values two ways: String getters return the raw stored value, and
 * boolean checks compare it with "1". Getters and checks that read the same stored key, such as
 * the four backed by thirdad_banner_state, always return matching results.
 */
package com.ralbetec.jalnoren.ad.core;

import com.jalnoren.utils.SpUtil;

/**
 * 广告开关: 读 OpenTypeManager 保存的开关值, "1" 为开; 未保存过的开关为关
 */
public class AdSwitchConfig {

    /**
     * Only this exact string means on, so values like "true" or " 1" count as off.
     */
    private static final String ON = "1";

    /**
     * Single place where the "0" default is applied; the raw String getters pass it through
     * unchanged.
     */
    private static String get(String key) {
        return SpUtil.getString(key, "0");
    }

    /**
     * Used for keys that have no named getter, such as the resource slot 4, 19, 22 and 24 checks
     * below.
     */
    public static boolean isOn(String key) {
        return ON.equals(get(key));
    }

    /**
     * banner 总开关, 与 isBannerSwitchOn 同义
     */
    public static boolean isProtected() {
        // Reads thirdad_banner_state through isBannerSwitchOn.
        return isBannerSwitchOn();
    }

    /** 第三方 banner */
    public static boolean isBannerSwitchOn() {
        // Third-party banner switch; true only when thirdad_banner_state is saved as "1".
        return ON.equals(getThirdAdGameBannerState());
    }

    /** 第三方开屏 */
    public static boolean isSplashSwitchOn() {
        return ON.equals(getThirdAdStartupState());
    }

    /** 第三方插屏 (用的是 banner 开关) */
    public static boolean isPositionEnabled() {
        // getThirdAdInfixState reads thirdad_banner_state, so this returns the same result as
        // isBannerSwitchOn.
        return ON.equals(getThirdAdInfixState());
    }

    /** 激励视频 */
    public static boolean isRewardVideoSwitchOn() {
        return ON.equals(getInspireState());
    }

    /** 自媒体插屏 */
    public static boolean isInterstitialSwitchOn() {
        return ON.equals(getMediaInfixState());
    }

    /** 自媒体退屏 */
    public static boolean isExitSwitchOn() {
        return ON.equals(getMediaShutdownState());
    }

    /** 资源位 1 开屏 */
    public static boolean isType1SwitchOn() {
        // Resource slot checks 1, 3, 10, 16, 17 and 28 go through the direct getters below, which
        // hold their keys.
        return ON.equals(getDirectStartupState());
    }

    /** 资源位 3 插屏 */
    public static boolean isType3SwitchOn() {
        return ON.equals(getDirectInfixState());
    }

    /** 资源位 4 欢迎页推荐 */
    public static boolean isType4SwitchOn() {
        // Literal key read through isOn; no String getter in this class reads it.
        return isOn("welcome_re_state");
    }

    /** 资源位 10 休息页 */
    public static boolean isType10SwitchOn() {
        return ON.equals(getDirectRestState());
    }

    /** 资源位 16 mv 贴片 */
    public static boolean isType16SwitchOn() {
        return ON.equals(getDirectMvPasterState());
    }

    /** 资源位 17 banner */
    public static boolean isType17SwitchOn() {
        return ON.equals(getDirectGameBannerState());
    }

    /** 资源位 19 广告墙 */
    public static boolean isType19SwitchOn() {
        return isOn("ad_wall_state");
    }

    /** 资源位 22 mv 推荐 */
    public static boolean isType22SwitchOn() {
        return isOn("mv_re_state");
    }

    /** 资源位 24 家长中心入口 */
    public static boolean isType24SwitchOn() {
        return isOn("parent_entry_state");
    }

    /** 资源位 28 欢迎页插屏 */
    public static boolean isType28SwitchOn() {
        return ON.equals(getDirectWelcomeInfixState());
    }

    public static String getDirectStartupState() {
        return get("ad_startup_state");
    }

    public static String getDirectGameBannerState() {
        return get("ad_banner");
    }

    public static String getDirectMvPasterState() {
        return get("ad_paster_state");
    }

    public static String getDirectInfixState() {
        return get("ad_infix_state");
    }

    public static String getDirectParentBannerState() {
        return get("ad_parent_banner_state");
    }

    public static String getDirectRestState() {
        return get("ad_rest_state");
    }

    public static String getDirectUnlockState() {
        return get("ad_unlock_state");
    }

    public static String getDirectCustomState() {
        return get("ad_custom_state");
    }

    public static String getDirectShutdownState() {
        return get("ad_shutdown_state");
    }

    public static String getDirectWelcomeInfixState() {
        return get("welcome_insert_state");
    }

    /**
     * Splash has its own key, unlike the infix, mv paster and shutdown getters, which share the
     * banner key.
     */
    public static String getThirdAdStartupState() {
        return get("thirdad_startup_state");
    }

    /**
     * thirdad_banner_state also backs the infix, mv paster and shutdown getters below, so one
     * saved value drives all four.
     */
    public static String getThirdAdGameBannerState() {
        return get("thirdad_banner_state");
    }

    /**
     * Reads key admanager_4; no boolean check in this class uses it.
     */
    public static String getThirdAdBannerCloseState() {
        return get("admanager_4");
    }

    public static String getThirdAdInfixState() {
        return get("thirdad_banner_state");
    }

    public static String getThirdAdMvPasterState() {
        return get("thirdad_banner_state");
    }

    public static String getThirdAdShutdownState() {
        return get("thirdad_banner_state");
    }

    public static String getThirdAdCollectState() {
        return get("thirdad_collect_state");
    }

    /**
     * Ratio returned as an unparsed string, "0" when nothing is saved.
     */
    public static String getThirdAdCollectRatio() {
        return get("thirdad_collect_ratio");
    }

    public static String getThirdAdStartupFullClickState() {
        return get("thirdad_startup_full_click_state");
    }

    /**
     * Of the self-media getters, only getMediaInfixState and getMediaShutdownState feed boolean
     * checks here.
     */
    public static String getMediaStartupState() {
        return get("startup_state");
    }

    public static String getMediaShutdownState() {
        return get("shutdown_state");
    }

    public static String getMediaInfixState() {
        return get("infix_state");
    }

    public static String getMediaCornerState() {
        return get("box_state");
    }

    public static String getMediaNotificationState() {
        return get("push_state");
    }

    public static String getMediaGoogleLogoState() {
        return get("introduction_state");
    }

    /**
     * Key "banner" is separate from the direct banner key "ad_banner" read by
     * getDirectGameBannerState.
     */
    public static String getMediaBannerState() {
        return get("banner");
    }

    public static String getMediaStoryRecommendState() {
        return get("rest_story_state");
    }

    public static String getMediaRestAppRecommendState() {
        return get("rest_app_state");
    }

    public static String getMediaStartupFullClickState() {
        return get("startup_full_click_state");
    }

    public static String getInspireState() {
        return get("inspire_state");
    }
}
