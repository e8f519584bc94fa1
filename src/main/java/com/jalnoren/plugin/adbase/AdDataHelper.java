/*
 * Turns server ad config items into an AdPlacement for the mediation layer, and remembers which
 * config item produced each unit so it can be found again later.
 * convertAdConfigItemBeanToAdPlacement fills the shared mUnitConfigMap as it builds units.
 * getAdConfigItemBeanByAdUnit reads that map back using the same key from unitKey. One
 * process-wide instance comes from getInstance, so every caller shares the single map. Static
 * helpers pull material report data from a loaded native ad and map providers to logo drawables.
 */
package com.jalnoren.plugin.adbase;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.bean.MaterialInfoBean;
import com.jalnoren.utils.BBLogUtil;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.BAdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Describe: 广告配置(AdConfigItemBean)与聚合策略(AdPlacement)之间的转换
 */
public class AdDataHelper {

    /**
     * Keyed by unitKey: GDT with unit "abc" gives "GDT_abc". A later conversion that yields the
     * same key overwrites the earlier item. A concurrent map lets conversions and lookups use it
     * without outside locking.
     */
    private final Map<String, AdConfigItemBean> mUnitConfigMap = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * ensures it is built only once.
     */
    private static class SingletonHolder {
        private static final AdDataHelper instance = new AdDataHelper();
    }

    public static AdDataHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 素材上报信息: 广告平台把它放在原生内容的 object 里时才有
     */
    public static MaterialInfoBean getMaterialInfoBean(BAdInfo bAdInfo) {
        if (bAdInfo == null) {
            return null;
        }
        AdNativeBean nativeBean = bAdInfo.getAdNativeBean();
        if (nativeBean == null || nativeBean.getContent() == null) {
            return null;
        }
        // The object is returned only when it is a MaterialInfoBean; any other type, or null,
        // gives null instead of a cast error.
        Object object = nativeBean.getContent().getObject();
        return object instanceof MaterialInfoBean ? (MaterialInfoBean) object : null;
    }

    /**
     * @param adFormat AdFormat: 0 横幅, 1 开屏, 4 激励视频, 5 原生
     */
    public AdPlacement convertAdConfigItemBeanToAdPlacement(String placementId, List<AdConfigItemBean> list, int adFormat) {
        // A null list gives a placement with an empty unit list. Null items and items with an
        // unmapped advertiser type are skipped, so units keep the list order minus the skipped
        // entries.
        AdPlacement placement = new AdPlacement();
        placement.setPlacementId(placementId);
        placement.setFormat(adFormat);
        List<AdPlacement.AdUnit> units = new ArrayList<>();
        if (list != null) {
            for (AdConfigItemBean bean : list) {
                if (bean == null) {
                    continue;
                }
                AdProviderType type = getProviderType(bean.getAdvertiserType());
                if (type == null) {
                    BBLogUtil.ad("AdDataHelper 不支持的广告商:" + bean.getAdvertiserType());
                    continue;
                }
                // The third argument is always an empty string. The unit's hybrid type comes from
                // the item's own format, while the placement format comes from the adFormat
                // argument.
                AdPlacement.AdUnit unit = new AdPlacement.AdUnit(type, bean.getAdAppId(), "", bean.getAdUnitId(), getHybridType(bean.getAdFormat()), placementId);
                units.add(unit);
                // Stored under the same key that getAdConfigItemBeanByAdUnit builds, so the unit
                // can later be traced back to this item.
                mUnitConfigMap.put(unitKey(type, bean.getAdUnitId()), bean);
            }
        }
        placement.setAdUnitList(units);
        return placement;
    }

    public AdConfigItemBean getAdConfigItemBeanByAdUnit(AdPlacement.AdUnit adUnit) {
        // Gives null for a null unit or provider, or for a unit that no conversion registered.
        if (adUnit == null || adUnit.getAdProviderType() == null) {
            return null;
        }
        return mUnitConfigMap.get(unitKey(adUnit.getAdProviderType(), adUnit.getUnitId()));
    }

    /**
     * 广告标识图, 0 表示没有
     */
    public int getAdTipRes(AdProviderType type) {
        if (type == null) {
            return 0;
        }
        // Only these four providers have a logo. HUAWEI, which getProviderType can return, and any
        // other value fall through to 0.
        switch (type) {
            case CSJ:
                return R.drawable.ad_csj_logo;
            case GDT:
                return R.drawable.ad_gdt_logo;
            case KS:
                return R.drawable.ad_ks_ad_logo;
            case BAIDU:
                return R.drawable.ad_baidu_logo;
            default:
                return 0;
        }
    }

    /**
     * Maps the server advertiser code to a provider, for example "13" gives GDT. Null and unknown
     * codes give null, which the conversion logs and skips.
     */
    private static AdProviderType getProviderType(String advertiserType) {
        if (advertiserType == null) {
            return null;
        }
        switch (advertiserType) {
            case "15":
                return AdProviderType.CSJ;
            case "13":
                return AdProviderType.GDT;
            case "32":
                return AdProviderType.KS;
            case "2":
                return AdProviderType.BAIDU;
            case "33":
                return AdProviderType.HUAWEI;
            default:
                return null;
        }
    }

    /**
     * adFormat "5" 原生自渲染, "10"/"11" 模板渲染, 其他为标准
     */
    private static int getHybridType(String adFormat) {
        // Example: "5" gives 1, "11" gives 2, and "3" or null gives 0.
        if ("5".equals(adFormat)) {
            return 1;
        }
        if ("10".equals(adFormat) || "11".equals(adFormat)) {
            return 2;
        }
        return 0;
    }

    /**
     * The provider name and unit id joined by an underscore. type must be non-null because name()
     * is called on it.
     */
    private static String unitKey(AdProviderType type, String unitId) {
        return type.name() + "_" + unitId;
    }
}
