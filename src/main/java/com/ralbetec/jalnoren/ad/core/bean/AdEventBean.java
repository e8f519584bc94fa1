/*
 * Carries the data of one ad request outcome, a failed request or a filled ad as told by type, and
 * turns part of it into a JSONObject for reporting. Callers set the public fields directly, and
 * toJSONObject reads them at call time.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class AdEventBean {

    /**
     * Values for the type field.
     */
    public static final int TYPE_FAIL = 0;
    public static final int TYPE_FILL = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int type; // 0:请求失败 1:加载成功

    public int format; // 广告类型

    public String key;

    public String requestId; // 请求id

    public int requestLevel;

    public long fillTime; // 填充广告的时间

    public String unitId; // 广告源的id

    public String placementId; // adPlacement的id

    public String appid; // 应用id


    public String reason;
    public String errorCode;

    public String failTime;

    public String errorMsg;

    /**
     * Writes only eight of the fields, under keys such as requestid and unitid; type, format,
     * appid, reason and failTime are not written. Android's JSONObject.put removes a key whose
     * value is null, so an unset errorMsg is simply absent. When PatchProxy reports isSupported,
     * its result is returned instead of this body.
     */
    public JSONObject toJSONObject() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toJSONObject()", new Class[0], JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", key);
            jsonObject.put("requestid", requestId);
            jsonObject.put("unitid", unitId);
            jsonObject.put("placementId", placementId);
            jsonObject.put("fillTime", fillTime);
            jsonObject.put("requestLevel",requestLevel);
            jsonObject.put("errorMsg",errorMsg);
            jsonObject.put("errorCode",errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
