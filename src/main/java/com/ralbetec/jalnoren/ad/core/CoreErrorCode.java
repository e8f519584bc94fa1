/*
 * Error codes of the core, numbered from 50000, together with getErrorMessage, which maps each
 * code to a short text. BaseAdProvider.checkInit reports init failures with initFail and this
 * text.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * 错误码、错误信息
 */
public class CoreErrorCode {

    //====== 50000 开始定义 ======

    public static final int adIdOrContainerIsNull = 50000;
    public static final int adIdIsNull = 50001;
    public static final int adNotImplement = 50002;
    public static final int adTypeNotSupport = 50003;
    public static final int showNativeException = 50004;
    public static final int nativeNotFill = 50005; // 广告未填充
    public static final int showTimeout = 50006;
    public static final int contextIsNotActivity = 50007;
    public static final int renderFail = 50008;
    public static final int nativeAdIsNull = 50009;
    public static final int renderViewIsNull = 50010;
    public static final int initFail = 50011;
    public static final int nativeElementNotMeet = 50012;
    public static final int containTypeNotMeet = 50013;
    public static final int rootViewWrong = 50014;


    /**
     * Each code has a fixed text, and any other value gives "unknown"; for example 50011 returns
     * "init fail" and 49999 returns "unknown".
     */
    public static String getErrorMessage(int errorCode) {
        String ret;
        switch (errorCode) {
            case adIdOrContainerIsNull:
                ret = "adId或者container为null";
                break;
            case adIdIsNull:
                ret = "adId为null";
                break;
            case nativeElementNotMeet:
                // The text ends with a colon, and so does the containTypeNotMeet text.
                ret = "native element can not meet, native data:";
                break;
            case adNotImplement:
                ret = "未接入广告";
                break;
            case adTypeNotSupport:
                ret = "广告类型不支持";
                break;
            case showNativeException:
                ret = "showNative Exception";
                break;
            case nativeNotFill:
                ret = "广告未填充";
                break;
            case showTimeout:
                ret = "展示超时";
                break;
            case contextIsNotActivity:
                ret = "要求Context为Activity";
                break;
            case renderFail:
                ret = "渲染失败";
                break;
            case nativeAdIsNull:
                ret = "nativeAd is null";
                break;
            case renderViewIsNull:
                ret = "renderSuccess but view is null";
                break;
            case initFail:
                ret = "init fail";
                break;
            case containTypeNotMeet:
                ret = "广告SDK中百度banner父容器当前仅支持RelativeLayout、FrameLayout、LinearLayout及其子类，当前容器为";
                break;
            case rootViewWrong:
                ret = "rootView is not NativeView";
                break;
            default:
                ret = "unknown";
                break;
        }

        return ret;
    }
}
