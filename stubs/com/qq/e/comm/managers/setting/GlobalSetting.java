// Stand-in for the Tencent GDT ad SDK's GlobalSetting: holds the privacy and personalisation switches.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static boolean agreePrivacyStrategy = true;
    private static int personalizedState;

    public static void setAgreePrivacyStrategy(boolean agree) { agreePrivacyStrategy = agree; }
    public static boolean isAgreePrivacyStrategy() { return agreePrivacyStrategy; }
    /** 1 turns personalised ads off, 0 on. */
    public static void setPersonalizedState(int state) { personalizedState = state; }
    public static int getPersonalizedState() { return personalizedState; }
}
