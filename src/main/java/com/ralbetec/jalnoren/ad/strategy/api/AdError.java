/*
 * Carries one ad error: an SDK code and description, the ad network's own code and message, and a
 * text log of per-unit failures. putNetworkErrorMsg folds a child AdError into this one, and
 * toString returns the same text as printStackTrace.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * desc   : AdError 广告错误信息
 */
public class AdError{
    static public ChangeQuickRedirect changeQuickRedirect;

    /**
     * 错误码
     */
    protected String code;

    /**
     * 错误描述
     */
    protected String desc;

    /**
     * 渠道返回错误码
     */
    protected String platformCode;

    /**
     * 渠道返回描述
     */
    protected String platformMSG;

    /**
    * 广告详细错误列表
    */
    protected String itemsErrorInfo;

    public AdError(String code, String desc, String platformCode, String platformMSG) {
        this.code = code;
        this.desc = desc;
        this.platformCode = platformCode;
        this.platformMSG = platformMSG;
        // Starts empty so the first appended entry is joined onto an empty string rather than onto
        // null.
        this.itemsErrorInfo = "";
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMSG() {
        return platformMSG;
    }

    public String printStackTrace(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "printStackTrace()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The parts are joined with no separator; code "1" and desc "timeout" with both platform
        // fields null give code:[ 1 ]desc:[ timeout ]platformCode:[ null ]platformMSG:[ null ].
        return "code:[ "+code+" ]" +
                "desc:[ "+desc+" ]" +
                "platformCode:[ "+platformCode+" ]" +
                "platformMSG:[ "+platformMSG+" ]";
    }

    //append one error to itemsErrorInfo
    public void putNetworkErrorMsg(String adUnitId, String adProviderType, AdError error) {
        if (PatchProxy.proxy(new Object[]{adUnitId,adProviderType,error}, this, changeQuickRedirect, false,
                "putNetworkErrorMsg(String,String,AdError)", new Class[]{String.class,String.class,AdError.class}, void.class).isSupported) {
            return;
        }
        // error must be non-null. The network code and message are overwritten, so after several
        // calls they hold only the latest child's values, while itemsErrorInfo keeps one line per
        // call.
        this.platformCode = error.platformCode;
        this.platformMSG = error.platformMSG;
        this.itemsErrorInfo =  this.itemsErrorInfo + "\n" + "  { adUnitId[ "+ adUnitId +" ];" +
                "adProviderType=[ "+ adProviderType +" ];" +
                "network_error:[ "+error.printStackTrace() +" ] }";
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return printStackTrace();
    }
}
