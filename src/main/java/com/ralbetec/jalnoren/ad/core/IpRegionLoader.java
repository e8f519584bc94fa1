/*
 * Fetches the device's IP-based region at most once per day and stores the province and city names
 * through BusinessAdUtil. requestIpRegion does nothing when offline or when needRequest finds a
 * cached region and a recorded request date equal to today; otherwise it calls the API on the io
 * scheduler. applyIpRegion accepts only a five-element list, normalises the province and city,
 * saves them, and records today's date in both the key chain and SharedPreferences. The date is
 * written only after valid data arrives, so a failed or malformed response leaves the next call
 * free to try again the same day.
 */
package com.ralbetec.jalnoren.ad.core;

import android.text.TextUtils;

import com.jalnoren.plugin.admanager.bean.IpBean;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UrlUtil;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class IpRegionLoader {

    /**
     * The response list must have exactly this many entries; only indexes 1 and 2 are read.
     */
    private static final int IP_REGION_SIZE = 5;

    /**
     * The same key names the date in both the key chain and SharedPreferences.
     */
    private static final String REQUEST_TIME_KEY = "ip_request_time";

    // 主入口，启动详细地址请求
    public static void requestIpRegion() {
        if (!NetUtil.isNetActive()) {
            return;
        }

        // 判断今天是否请求过详细地址信息，如果请求过了，就不再请求
        if (!needRequest()) {
            return;
        }

        AdApiProvider.getApi().getIpInfo(UrlUtil.getIpUrl())
                .subscribeOn(Schedulers.io())
                .subscribe(new BBResponseObserver<IpBean>() {

                    @Override
                    public void onSuccess(IpBean ipBean) {
                        super.onSuccess(ipBean);

                        try {
                            BBLogUtil.e("IP = " + new Gson().toJson(ipBean));
                            // The status is turned into a string before comparing, so a status of
                            // 1 matches "1".
                            if (TextUtils.equals("1", ipBean.getStatus() + "")) {
                                applyIpRegion(ipBean.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 处理回调
    private static void applyIpRegion(List<String> ipRegionList) {
        if (ipRegionList == null || ipRegionList.size() != IP_REGION_SIZE) {
            return;
        }

        // Index 1 holds the province and index 2 the city.
        String provinceTag = ipRegionList.get(1);
        String cityTag = ipRegionList.get(2);
        String finalProvince = provinceTag, finalCity = cityTag;

        // 针对西藏，新疆维吾尔等省份的特殊情况
        int defaultFlag = 0;
        // Six region names map to flags 1 to 6 and every other name to -1; the second switch turns
        // the flag into final names.
        switch (provinceTag) {
            case "西藏":
                defaultFlag = 1;
                break;
            case "新疆":
                defaultFlag = 2;
                break;
            case "内蒙古":
                defaultFlag = 3;
                break;
            case "香港":
                defaultFlag = 4;
                break;
            case "澳门":
                defaultFlag = 5;
                break;
            case "台湾":
                defaultFlag = 6;
                break;
            default:
                defaultFlag = -1;
                break;
        }
        // The six listed regions keep their city name as is or set it to "undefine"; any other
        // region gets 省 (市 for a municipality) and 市 added, for example "浙江"/"杭州" becomes
        // "浙江省"/"杭州市".
        if (defaultFlag != -1) {
            // Flags 1 to 3 swap the province for the full autonomous-region name, e.g. "新疆"
            // becomes "新疆维吾尔自治区", while the city stays as received.
            switch (defaultFlag) {
                case 1:
                    finalProvince = "西藏自治区";
                    break;
                case 2:
                    finalProvince = "新疆维吾尔自治区";
                    break;
                case 3:
                    finalProvince = "内蒙古自治区";
                    break;
                case 4:
                    finalCity = "undefine";
                    break;
                case 5:
                    finalCity = "undefine";
                    break;
                case 6:
                    finalCity = "undefine";
                    break;
                default:
                    break;
            }
        } else {
            // An empty tag is saved unchanged; an empty province or city makes hasRegionCache
            // false, so the next call requests again even on the same day.
            if (!TextUtils.isEmpty(provinceTag)) {
                boolean municipality = "北京".equals(provinceTag) || "上海".equals(provinceTag)
                        || "天津".equals(provinceTag) || "重庆".equals(provinceTag);
                finalProvince = provinceTag + (municipality ? "市" : "省");
            }

            if (!TextUtils.isEmpty(cityTag)) {
                finalCity = cityTag + "市";
            }
        }

        BusinessAdUtil.setProvinceData(finalProvince);
        BusinessAdUtil.setCityData(finalCity);
        // Both stores get the same date; needRequest reads the key chain first.
        KeyChainUtil.get().setKeyChain(REQUEST_TIME_KEY, DateUtil.getCurDate());
        SpUtil.putString(REQUEST_TIME_KEY, DateUtil.getCurDate());
    }

    // 根据上次请求的时间，判断是否需要请求，如果当天已经请求了，就不需要再请求了
    // 获取到有效的数据的时候，才能算请求过
    private static boolean needRequest() {
        // 判断是否拥有有效的缓存数据
        if (!hasRegionCache()) {
            // Without a cached province and city, a request is always made whatever date is
            // stored.
            return true;
        }

        // 判断上次请求时间和当前时间
        String lastRequestTime = KeyChainUtil.get().getKeyChain(REQUEST_TIME_KEY);
        if (TextUtils.isEmpty(lastRequestTime)) {
            // Falls back to SharedPreferences when the key chain holds no date.
            lastRequestTime = SpUtil.getString(REQUEST_TIME_KEY, "");
        }

        // 如果上次请求时间是空的，就需要重新请求
        if (TextUtils.isEmpty(lastRequestTime)) {
            return true;
        } else {
            // A plain string comparison with DateUtil.getCurDate(), so any stored date different
            // from today's text triggers a request.
            return !TextUtils.equals(lastRequestTime, DateUtil.getCurDate());
        }
    }

    // 判断本地是否有有效的缓存数据
    private static boolean hasRegionCache() {
        // Both province and city must be non-empty for the cache to count.
        String lastProvinceCache = BusinessAdUtil.getProvinceData();
        if (TextUtils.isEmpty(lastProvinceCache)) {
            return false;
        }

        String lastCityCache = BusinessAdUtil.getCityData();
        if (TextUtils.isEmpty(lastCityCache)) {
            return false;
        }

        return true;
    }
}
