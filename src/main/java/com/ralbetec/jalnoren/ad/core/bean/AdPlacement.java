/*
 * Describes one ad placement's loading setup: which ad units to try, how many hierarchy levels to
 * request and how far apart, timeouts, auto refresh and show caps. The @SerializedName keys let
 * Gson fill it from JSON. Gson writes fields by reflection, so the checks in the setters apply
 * only to values set in code. Each AdUnit is one provider source with its own ids, render type,
 * caps and timeout. toJson nests each unit's toJson inside the placement's adUnitList array.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.AdProviderType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPlacement {

    /**
     * Static hook that PatchProxy.proxy reads in toJson and toString; each class here has a field
     * like it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //广告位id
    @SerializedName(value = "placementId")
    private String placementId = "";
    // 多层级配置
    @SerializedName(value = "adUnitList")
    private List<AdUnit> adUnitList = new ArrayList<>();

    // 层级请求数，最小为1
    @SerializedName(value = "requestHierarchyNumber")
    private int requestHierarchyNumber = 1;
    // 层级之间的时间间隔（层级之间请求的单位毫秒）
    @SerializedName(value = "requestHierarchyInterval")
    public int requestHierarchyInterval = 2000;

    // 是否开启自动刷新
    @SerializedName(value = "autoRefresh")
    private boolean autoRefresh = false;
    // 自动刷新时间
    @SerializedName(value = "autoRefreshTime")
    private long autoRefreshTime = 15000;

    //整组超时的时间，算上加载和填充的总时间（单位毫秒）
    @SerializedName(value = "totalOverLoadTime")
    private long totalOverLoadTime = 10000;

    // 每日展示次数限制 -1 不限制
    @SerializedName(value = "capsByDay")
    public int capsByDay = -1;
    // 每小时展示次数限制 -1 不限制
    @SerializedName(value = "capsByHour")
    public int capsByHour = -1;

    // 展示间隔：-1：不配置 不做处理
    @SerializedName(value = "showInterval")
    private int showInterval = -1;

    /**
     * Holds an AdFormat code. toJson writes it as a name through AdFormat.getFormatName, while
     * toString prints the raw number. It has no initializer, so an absent key leaves 0, which is
     * the BANNER code.
     */
    @SerializedName(value = "format")
    private int format;

    /**
     * Keeps the caller's list by reference and does not reject null.
     */
    public void setAdUnitList(List<AdUnit> adUnitList) {
        this.adUnitList = adUnitList;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setAutoRefreshTime(long autoRefreshTime) {
        this.autoRefreshTime = autoRefreshTime;
    }

    /**
     * Maps 0 to -1, the no-limit value, so a configured 0 acts like an absent cap. Other values,
     * negatives included, are kept as given: 0 becomes -1 and 5 stays 5.
     */
    public void setCapsByDay(int capsByDay) {
        this.capsByDay = capsByDay == 0 ? -1 : capsByDay;
    }

    /**
     * Same 0-to-minus-one mapping as setCapsByDay, for the hourly cap.
     */
    public void setCapsByHour(int capsByHour) {
        this.capsByHour = capsByHour == 0 ? -1 : capsByHour;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Ignores zero and negative values and keeps the current interval, 2000 ms by default; for
     * example, -5 leaves 2000 in place. The field is public, so direct writes skip this check.
     */
    public void setRequestHierarchyInterval(int requestHierarchyInterval) {
        if (requestHierarchyInterval > 0) {
            this.requestHierarchyInterval = requestHierarchyInterval;
        }
    }

    /**
     * Raises anything below 1 to 1, so a count set this way is never below 1: 0 or -3 become 1,
     * and 4 stays 4.
     */
    public void setRequestHierarchyNumber(int requestHierarchyNumber) {
        this.requestHierarchyNumber = requestHierarchyNumber < 1 ? 1 : requestHierarchyNumber;
    }

    /**
     * Maps 0 to -1, the not-configured value; any other number is stored unchanged.
     */
    public void setShowInterval(int showInterval) {
        this.showInterval = showInterval == 0 ? -1 : showInterval;
    }

    /**
     * Ignores zero and negative values, keeping the previous total timeout, 10000 ms by default.
     */
    public void setTotalOverLoadTime(long totalOverLoadTime) {
        if (totalOverLoadTime > 0) {
            this.totalOverLoadTime = totalOverLoadTime;
        }
    }

    public List<AdUnit> getAdUnitList() {
        return adUnitList;
    }

    public long getAutoRefreshTime() {
        return autoRefreshTime;
    }

    public int getCapsByDay() {
        return capsByDay;
    }

    public int getCapsByHour() {
        return capsByHour;
    }

    public int getFormat() {
        return format;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getRequestHierarchyInterval() {
        return requestHierarchyInterval;
    }

    public int getRequestHierarchyNumber() {
        return requestHierarchyNumber;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public long getTotalOverLoadTime() {
        return totalOverLoadTime;
    }

    /**
     * Builds a summary with the id, hierarchy count and interval, total timeout, the format as a
     * name, and one object per AdUnit. Caps, refresh and showInterval are not written. Any
     * Throwable is caught and printed, so a failure part way returns the keys put so far. For
     * example, a null adUnitList throws at size(), and the result has no adUnitList key.
     */
    public JSONObject toJson() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toJson()", new Class[0], JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("placementId", placementId);
            jsonObject.put("requestHierarchyNumber", requestHierarchyNumber);
            jsonObject.put("requestHierarchyInterval", requestHierarchyInterval);
            jsonObject.put("totalOverLoadTime", totalOverLoadTime);
            jsonObject.put("format", AdFormat.getFormatName(format));

            JSONArray jsonArray = new JSONArray();
            // A null entry in the list throws here, and the catch below turns that into a result
            // without adUnitList.
            for (int i = 0; i < adUnitList.size(); i++) {
                jsonArray.put(adUnitList.get(i).toJson());
            }
            jsonObject.put("adUnitList", jsonArray);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Prints the units through each AdUnit.toString and the format as its raw int code; caps,
     * refresh and show settings are not printed.
     */
    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "AdPlacement{" +
                "placementId='" + placementId + '\'' +
                ", adUnitList=" + adUnitList +
                ", requestHierarchyNumber=" + requestHierarchyNumber +
                ", requestHierarchyInterval=" + requestHierarchyInterval +
                ", totalOverLoadTime=" + totalOverLoadTime +
                ", format=" + format +
                '}';
    }

    /**
     * One ad source within a placement: provider, app credentials, unit id, render type, and its
     * own caps, fail protection and timeout. equals and hashCode use only six of these fields, so
     * units that differ only in limits or errorMsg compare equal.
     */
    public static class AdUnit {
        public static ChangeQuickRedirect changeQuickRedirect;

        //广告平台
        @SerializedName(value = "adProviderType")
        private AdProviderType adProviderType;

        @SerializedName(value = "appId")
        public String appId;
        @SerializedName(value = "appKey")
        public String appKey;

        //广告位id
        @SerializedName(value = "unitId")
        public String unitId;

        //渲染类型：0标准，1自渲染，2模板渲染
        @SerializedName(value = "hybridType")
        private int hybridType = 0;
        /**
         * Nothing shown here links this to the enclosing AdPlacement's placementId; each one is
         * set on its own.
         */
        @SerializedName(value = "placementId")
        private String placementId;

        //加载失败的原因
        @SerializedName(value = "errorMsg")
        public String errorMsg;

        //加载失败后保护时间 - 在此期间单个广告位不做加载
        @SerializedName(value = "requestFailInterval")
        public long requestFailInterval = -1;
        // 单个广告位请求日次数限制,-1 不限制
        @SerializedName(value = "capsByDay")
        public int capsByDay = -1;
        // 单个广告位请求小时次数限制,-1 不限制
        @SerializedName(value = "capsByHour")
        public int capsByHour = -1;

        //每个广告位的超时时间
        @SerializedName(value = "unitOverLoadTime")
        private long unitOverLoadTime = 10000;

        // 展示间隔：-1：不配置 不做处理
        @SerializedName(value = "showInterval")
        private int showInterval = -1;

        // 请求间隔开关 false 关 true 开
        @SerializedName(value = "requestIntervalLimitEnable")
        private boolean requestIntervalLimitEnable = false;


        @SerializedName(value = "successForResult")
        @Deprecated
        private boolean successForResult = true;
        @SerializedName(value = "requestCostTime")
        @Deprecated
        private long requestCostTime = 2000;

        /**
         * Builds a unit field by field; the field initializers supply the defaults, such as
         * unitOverLoadTime 10000 and caps of -1.
         */
        public AdUnit() {
        }

        /**
         * Sets only the six fields that equals and hashCode use; limits and timeouts keep their
         * defaults.
         */
        public AdUnit(AdProviderType adProviderType, String appId, String appKey, String unitId, int hybridType, String placementId) {
            this.adProviderType = adProviderType;
            this.appId = appId;
            this.appKey = appKey;
            this.unitId = unitId;
            this.hybridType = hybridType;
            this.placementId = placementId;
        }

        /**
         * Two units are equal when hybridType, appId, appKey, unitId, placementId and
         * adProviderType all match. Objects.equals counts two nulls as equal, and the provider is
         * compared with ==. The check uses getClass, so an instance of a subclass never equals a
         * plain AdUnit.
         */
        @Override
        public boolean equals(Object o) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, "equals(Object)", new Class[]{Object.class}, boolean.class);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
            if (this == o) {
                return true;
            }
            boolean z = false;
            if (o == null || AdUnit.class != o.getClass()) {
                return false;
            }
            AdUnit adUnit = (AdUnit) o;
            if (this.hybridType == adUnit.hybridType && Objects.equals(this.appId, adUnit.appId) && Objects.equals(this.appKey, adUnit.appKey) && Objects.equals(this.unitId, adUnit.unitId) && Objects.equals(this.placementId, adUnit.placementId) && this.adProviderType == adUnit.adProviderType) {
                z = true;
            }
            return z;
        }

        public AdProviderType getAdProviderType() {
            return adProviderType;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public int getCapsByDay() {
            return capsByDay;
        }

        public int getCapsByHour() {
            return capsByHour;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public int getHybridType() {
            return hybridType;
        }

        public String getPlacementId() {
            return placementId;
        }

        public long getRequestCostTime() {
            return requestCostTime;
        }

        public long getRequestFailInterval() {
            return requestFailInterval;
        }

        public int getShowInterval() {
            return showInterval;
        }

        public String getUnitId() {
            return unitId;
        }

        public long getUnitOverLoadTime() {
            return unitOverLoadTime;
        }

        /**
         * Hashes the same six fields that equals compares, so equal units get the same hash in
         * HashMap or HashSet.
         */
        @Override
        public int hashCode() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hashCode()", new Class[0], int.class);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
            return Objects.hash(this.appId, this.appKey, this.unitId, this.adProviderType, Integer.valueOf(this.hybridType), this.placementId);
        }

        public boolean isRequestIntervalLimitEnable() {
            return requestIntervalLimitEnable;
        }

        public boolean isSuccessForResult() {
            return successForResult;
        }

        public void setAdProviderType(AdProviderType adProviderType) {
            this.adProviderType = adProviderType;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        /**
         * Accepts 0 and above; a negative value is ignored, and the old cap, -1 by default, stays.
         * Unlike AdPlacement.setCapsByDay, this stores 0 as 0 instead of turning it into -1.
         */
        public void setCapsByDay(int capsByDay) {
            if (capsByDay >= 0) {
                this.capsByDay = capsByDay;
            }
        }

        /**
         * Same rule as setCapsByDay, for the hourly cap.
         */
        public void setCapsByHour(int capsByHour) {
            if (capsByHour >= 0) {
                this.capsByHour = capsByHour;
            }
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setHybridType(int hybridType) {
            this.hybridType = hybridType;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public void setRequestCostTime(long requestCostTime) {
            this.requestCostTime = requestCostTime;
        }

        /**
         * Ignores zero and negatives, so once set in code, this interval cannot go back to -1
         * through this setter.
         */
        public void setRequestFailInterval(long requestFailInterval) {
            if (requestFailInterval > 0) {
                this.requestFailInterval = requestFailInterval;
            }
        }

        public void setRequestIntervalLimitEnable(boolean requestIntervalLimitEnable) {
            this.requestIntervalLimitEnable = requestIntervalLimitEnable;
        }

        /**
         * Stores any value; it has no 0-to-minus-one mapping like AdPlacement.setShowInterval.
         */
        public void setShowInterval(int showInterval) {
            this.showInterval = showInterval;
        }

        public void setSuccessForResult(boolean successForResult) {
            this.successForResult = successForResult;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        /**
         * Accepts 0 and above, so a timeout of 0 is stored; negatives are ignored, and 10000 ms
         * stays by default.
         */
        public void setUnitOverLoadTime(long unitOverLoadTime) {
            if (unitOverLoadTime >= 0) {
                this.unitOverLoadTime = unitOverLoadTime;
            }
        }

        /**
         * Writes the provider name, appId, unitId, a render-type label and the timeout; appKey and
         * the caps are not included. A null adProviderType throws on the first put, and the catch
         * absorbs it, so the result is then an empty object.
         */
        public JSONObject toJson() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toJson()", new Class[0], JSONObject.class);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("adProviderType", this.adProviderType.getName());
                jsonObject.put("appId", this.appId);
                jsonObject.put("unitId", this.unitId);
                // getHybridTypeName is private to AdPlacement but callable here because AdUnit is
                // nested inside it.
                jsonObject.put("hybridType", AdPlacement.getHybridTypeName(this.hybridType));
                jsonObject.put("unitOverLoadTime", this.unitOverLoadTime);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        /**
         * Prints null for an unset adProviderType instead of calling getName; appId, appKey and
         * unitId are not printed.
         */
        @Override
        public String toString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            return "AdUnit{adProviderType=" + (this.adProviderType == null ? null : this.adProviderType.getName()) + ", hybridType=" + this.hybridType + ", placementId='" + this.placementId + "', errorMsg='" + this.errorMsg + "', requestFailInterval=" + this.requestFailInterval + ", capsByDay=" + this.capsByDay + ", capsByHour=" + this.capsByHour + ", unitOverLoadTime=" + this.unitOverLoadTime + ", showInterval=" + this.showInterval + ", requestIntervalLimitEnable=" + this.requestIntervalLimitEnable + ", successForResult=" + this.successForResult + ", requestCostTime=" + this.requestCostTime + '}';
        }
    }

    /**
     * Returns the label for hybridType 1 or 2, and the standard label for 0 and for every other
     * value; for example, 5 gives the same text as 0.
     */
    private static String getHybridTypeName(int hybridType) {
        String hybridTypeName = "标准";
        if (hybridType != 0) {
            if (hybridType == 1) {
                hybridTypeName = "自渲染";
            } else if (hybridType == 2) {
                hybridTypeName = "模板渲染";
            }
        }
        return hybridTypeName;
    }
}
