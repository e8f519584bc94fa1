/*
 * Bundles the request parameters for each ad format. Base holds the platform ids, size, callback
 * and view builders that every format shares, and each nested subclass adds the settings of one
 * format, such as container, timeouts, reward data or load count. The provider type and hybridType
 * together pick per-channel size overrides from widthMap and heightMap, so one placement can be
 * sized differently when it is served as Native or NativeExpress. The static convert methods build
 * a Native or NativeExpress from another param and tag its hybridType. copyParamForReferenceType
 * links two params so that later view-builder changes on one are pushed into the other.
 */
package com.ralbetec.jalnoren.ad.core;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 广告相关参数配置
 * Base为基类，通过 hybridType 字段区分同一广告位的不同使用方式
 */
public class AdParam {

    /**
     * 基础参数
     */
    @Keep
    public static class Base implements Cloneable {

        /**
         * 原始类型，为各类型的默认
         */
        public static final int HYBRID_TYPE_ORGIN = 0;
        /**
         * 指定为Native的方式使用该广告位
         */
        public static final int HYBRID_TYPE_NATIVE = 1;

        /**
         * 指定为NativeExpress的方式使用该广告位
         */
        public static final int HYBRID_TYPE_NATIVE_EXPRESS = 2;
        /**
         * 广告对应平台类型
         */
        protected AdProviderType adProviderType;
        /**
         * 对应平台广告位ID
         */
        protected String adUnitId;
        /**
         * 对应的广告位总ID
         */
        protected String placementId = "";
        /**
         * 对应的平台appId
         */
        protected String appId;

        /**
         * 对应的平台appKey
         */
        protected String appKey;

        /**
         * 混合类型，表示以何种方式使用该广告位
         */
        protected int hybridType = HYBRID_TYPE_ORGIN;
        /**
         * 广告宽
         */
        protected int width;
        /**
         * 广告高
         */
        protected int height;
        /**
         * 广告回调事件
         */
        private IEventCallback eventCallback;

        /**
         * Splash专属的跳过View
         */
        protected IBaseSplashSkipView baseSplashSkipView;

        /**
         * 普通的跳过View
         */
        private View skipView;

        /**
         * 按平台区分的View构建器Map
         */
        private Map<AdProviderType, BaseNativeView> baseNativeViewMap;
        /**
         * 默认View构造器
         */
        private BaseNativeView defaultBaseNativeView;


        /**
         * 针对渠道进行指定宽
         */
        protected Map<Pair<AdProviderType, Integer>, Integer> widthMap = new HashMap<>();

        /**
         * 针对渠道进行指定高
         */
        protected Map<Pair<AdProviderType, Integer>, Integer> heightMap = new HashMap<>();

        /**
         * 引用类型参数变更时执行
         */
        protected Runnable changeRunnable;

        /**
         * 是否自定义跳过View
         */
        private boolean customSkipView;

        /**
         * Setting this field does not run changeRunnable. A param linked by
         * copyParamForReferenceType gets a new limit only the next time the skip view, the view
         * map or the default view is set on the source.
         */
        protected INativeElementLimit nativeElementLimit;


        /**
         * Starts the per-provider view builder map empty, so getBaseNativeViewMap returns a map
         * rather than null until setBaseNativeViewMap replaces it. widthMap and heightMap are
         * likewise empty from their initializers.
         */
        public Base() {
            baseNativeViewMap = new HashMap<>();
        }

        /**
         * Swaps appId and adUnitId for the replacement ids from AdIdManager when the global config
         * asks for demo ids. Call it after appId, adUnitId, adProviderType and hybridType are set.
         * The unit lookup receives this param and its hybridType, so changing hybridType
         * afterwards can leave a unit id that was chosen for a different usage. On every early
         * return both fields keep their values.
         */
        public void enableUseDemoId() {
            //是否需要更改成demo
            if (!JalnoRenAd.getInstance().getAdConfig().isUseDemoId()) {
                return;
            }

            // A missing id or provider leaves nothing to look up, so the method quits silently,
            // without the log written below.
            if (appId == null || adUnitId == null || adProviderType == null) {
                return;
            }

            String newAppId = AdIdManager.getAppId(appId, adProviderType);
            String newUnitId = AdIdManager.getAdUnitId(this, adUnitId, adProviderType, hybridType);

            // Both replacements are required, so appId and adUnitId only ever change together. If
            // either lookup fails, nothing is written and the pair is logged for diagnosis.
            if (newAppId == null || newUnitId == null) {
                //如果有一个为空，则需要打印一下日志
                LogUtil.i("替换DemoId失败, 原appId：" + appId + "，原adUnitId：" + adUnitId + ", 现appId:" + newAppId + ", 现adUnitId:" + newUnitId + ",adProviderType:" + adProviderType + ",hybridType:" + hybridType);
                return;
            }

            // The fields are written when a replacement id differs from the current one.
            if (!newAppId.equals(appId) || !newUnitId.equals(adUnitId)) {
                LogUtil.i("启用DemoId, 原appId：" + appId + "，原adUnitId：" + adUnitId + ", 现appId:" + newAppId + ", 现adUnitId:" + newUnitId);
                // Both fields are assigned even when only one of them differs, so they always come
                // from the same pair of lookups.
                appId = newAppId;
                adUnitId = newUnitId;
            }
        }

        /**
         * Joins placementId and adUnitId with an underscore: placement "p1" and unit "u9" give
         * "p1_u9". A null adUnitId is rendered as the text "null" by string concatenation rather
         * than failing. The key changes when enableUseDemoId replaces adUnitId, so compute it
         * after that call if keys are stored.
         */
        @NonNull
        public String getUniqueKey() {
            return getPlacementId() + "_" + getAdUnitId();
        }

        /**
         * Object.clone copies fields one by one, so the clone shares widthMap, heightMap,
         * baseNativeViewMap, the views, the callback and changeRunnable with the original.
         * Replacing a map through a setter on one does not affect the other, but putting entries
         * into a shared map is seen by both.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public void setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public void setAdProviderType(AdProviderType adProviderType) {
            this.adProviderType = adProviderType;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public AdProviderType getAdProviderType() {
            return adProviderType;
        }

        public void setEventCallback(IEventCallback eventCallback) {
            this.eventCallback = eventCallback;
        }

        public IEventCallback getEventCallback() {
            return eventCallback;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getPlacementId() {
            return placementId;
        }

        public void setHybridType(int hybridType) {
            this.hybridType = hybridType;
        }

        public int getHybridType() {
            return hybridType;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public Map<Pair<AdProviderType, Integer>, Integer> getWidthMap() {
            return widthMap;
        }

        public Map<Pair<AdProviderType, Integer>, Integer> getHeightMap() {
            return heightMap;
        }

        public void setWidthMap(Map<Pair<AdProviderType, Integer>, Integer> widthMap) {
            this.widthMap = widthMap;
        }

        public void setHeightMap(Map<Pair<AdProviderType, Integer>, Integer> heightMap) {
            this.heightMap = heightMap;
        }

        /**
         * Returns the width override stored under the pair (adProviderType, hybridType), or the
         * plain width when there is none. Example: width 300 with widthMap holding 360 under
         * (provider P, 1) gives 360 while hybridType is 1, and 300 while it is 0 or 2. Pair
         * compares its two parts by equals, so the new key built here matches one stored earlier.
         */
        public int getSpecialWidth() {
            int defaultWidth = width;
            Pair<AdProviderType, Integer> key = new Pair<>(adProviderType, hybridType);
            if (widthMap.containsKey(key)) {
                defaultWidth = widthMap.get(key);
            }
            return defaultWidth;
        }

        /**
         * Same lookup as getSpecialWidth, against heightMap and the plain height.
         */
        public int getSpecialHeight() {
            int defaultHeight = height;
            Pair<AdProviderType, Integer> key = new Pair<>(adProviderType, hybridType);
            if (heightMap.containsKey(key)) {
                defaultHeight = heightMap.get(key);
            }
            return defaultHeight;
        }

        /**
         * Runs changeRunnable after the assignment so that a param linked by
         * copyParamForReferenceType receives the new map. The map object itself is handed over by
         * reference, not copied.
         */
        public void setBaseNativeViewMap(Map<AdProviderType, BaseNativeView> baseNativeViewMap) {
            this.baseNativeViewMap = baseNativeViewMap;
            if (changeRunnable != null) {
                changeRunnable.run();
            }
        }

        /**
         * Fires changeRunnable like setBaseNativeViewMap does, which pushes every mirrored
         * reference field to the linked target, not only this one.
         */
        public void setDefaultBaseNativeView(BaseNativeView defaultBaseNativeView) {
            this.defaultBaseNativeView = defaultBaseNativeView;
            if (changeRunnable != null) {
                changeRunnable.run();
            }
        }

        public BaseNativeView getDefaultBaseNativeView() {
            return defaultBaseNativeView;
        }

        public Map<AdProviderType, BaseNativeView> getBaseNativeViewMap() {
            return baseNativeViewMap;
        }


        /**
         * Third and last setter that fires changeRunnable. setSkipView and setCustomSkipView do
         * not fire it, and the runnable does not copy those values.
         */
        public void setSplashSkipView(IBaseSplashSkipView baseSplashSkipView) {
            this.baseSplashSkipView = baseSplashSkipView;
            if (changeRunnable != null) {
                changeRunnable.run();
            }
        }

        public IBaseSplashSkipView getSplashSkipView() {
            return baseSplashSkipView;
        }

        /**
         * 设置自定义跳过View
         *
         * @param customSkipView
         */
        public void setCustomSkipView(boolean customSkipView) {
            this.customSkipView = customSkipView;
        }

        /**
         * 是否自定义跳过View
         *
         * @return
         */
        public boolean isCustomSkipView() {
            return customSkipView;
        }

        public View getSkipView() {
            return skipView;
        }

        public void setSkipView(View skipView) {
            this.skipView = skipView;
        }

        public Runnable getChangeRunnable() {
            return changeRunnable;
        }

        /**
         * Installed by copyParamForReferenceType. Passing null stops propagation from the three
         * firing setters.
         */
        public void setChangeRunnable(Runnable changeRunnable) {
            this.changeRunnable = changeRunnable;
        }

        public void setNativeElementLimit(INativeElementLimit nativeElementLimit) {
            this.nativeElementLimit = nativeElementLimit;
        }

        public INativeElementLimit getNativeElementLimit() {
            return nativeElementLimit;
        }

        /**
         * Equality covers only provider, hybridType, adUnitId, placementId and appId. Sizes,
         * appKey, callbacks, views and subclass fields are ignored, so a Banner and its clone with
         * a different container compare equal. The getClass check keeps a Native from equaling a
         * Banner with the same ids.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            Base base = (Base) o;
            return adProviderType == base.adProviderType && hybridType == base.hybridType && Objects.equals(adUnitId, base.adUnitId) && Objects.equals(placementId, base.placementId) && Objects.equals(appId, base.appId);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, so equal params give equal hashes.
            // The hash changes when enableUseDemoId rewrites appId or adUnitId.
            return Objects.hash(adProviderType, placementId, adUnitId, appId, hybridType);
        }
    }

    /**
     * Banner参数
     */
    @Keep
    public
    static class Banner extends Base implements Cloneable {


        /**
         * 所在的容器
         */
        private ViewGroup container;

        /**
         * 是否载入成功后直接展示
         */
        private boolean showAfterLoaded;

        /**
         * 刷新时间
         */
        private int refreshInterval;


        /**
         * 是否主动刷新
         */
        @Deprecated
        private boolean isRefresh;

        public Banner() {
            super();
        }

        /**
         * Shallow as in Base, so the clone holds the same container ViewGroup as the original.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }


        public ViewGroup getContainer() {
            return container;
        }

        public void setContainer(ViewGroup container) {
            this.container = container;
        }


        public boolean isShowAfterLoaded() {
            return showAfterLoaded;
        }

        public void setShowAfterLoaded(boolean showAfterLoaded) {
            this.showAfterLoaded = showAfterLoaded;
        }

        public void setRefreshInterval(int refreshInterval) {
            this.refreshInterval = refreshInterval;
        }

        public int getRefreshInterval() {
            return refreshInterval;
        }

        @Deprecated
        public boolean isRefresh() {
            return isRefresh;
        }

        @Deprecated
        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

        /**
         * Reports the override-aware sizes from getSpecialWidth and getSpecialHeight, not the raw
         * width and height fields.
         */
        @Override
        public String toString() {
            return "Banner{" +
                    "width=" + getSpecialWidth() +
                    ", height=" + getSpecialHeight() +
                    ", container=" + container +
                    ", showAfterLoaded=" + showAfterLoaded +
                    ", isRefresh=" + isRefresh +
                    ", refreshInterval=" + refreshInterval +
                    '}';
        }
    }


    /**
     * 原生模板类型
     */
    @Keep
    public
    static class NativeContentType {

        /**
         * 未定义类型
         */
        public static final int UNKNOWN = 0;
        /**
         * 大图模式
         */
        public static final int LARGE_IMG = 1;
        /**
         * 小图模式
         */
        public static final int SMALL_IMG = 2;

        /**
         * 组图模式
         */
        public static final int GROUP_IMG = 3;

        /**
         * 视频模式
         */
        public static final int LARGE_VIDEO = 4;

        /**
         * 竖图模式
         */
        public static final int VERTICAL_IMG = 5;

        /**
         * Stores the value without checking it. The IntDef below lists the accepted values for
         * static checks only, because its retention is SOURCE.
         */
        public NativeContentType(int value) {
            this.mValue = value;
        }

        private final int mValue;

        public int getValue() {
            return this.mValue;
        }

        /**
         * The listed values run from UNKNOWN (0) to VERTICAL_IMG (5). Any other int still compiles
         * when the annotation is not applied at the call site.
         */
        @IntDef({UNKNOWN, LARGE_IMG, SMALL_IMG, GROUP_IMG, LARGE_VIDEO, VERTICAL_IMG})
        @Retention(RetentionPolicy.SOURCE)
        public @interface NativeModeTypeDefault {

        }
    }


    /**
     * 用于指定Native广告的广告组件限制
     */
    @Keep
    public
    static class NativeElementLimit {

        /**
         * Holds one of the element numbers below without validation; ICON through IMAGE are 0 to
         * 3.
         */
        public NativeElementLimit(int value) {
            this.mValue = value;
        }

        private final int mValue;

        public int getValue() {
            return this.mValue;
        }
        /**
         * icon编号
         */
        public static final int ICON = 0;
        /**
         * 标题编号
         */
        public static final int TITLE = 1;
        /**
         * 描述文本编号
         */
        public static final int DESC = 2;
        /**
         * 图片编号
         */
        public static final int IMAGE = 3;


        /**
         * Source retention means this annotation constrains arguments only during static checks
         * and is absent at run time.
         */
        @IntDef({ICON, TITLE, DESC,IMAGE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface NativeModeTypeDefault {

        }
    }

    /**
     * Native参数
     */
    @Keep
    public
    static class Native extends Base implements Cloneable {

        /**
         * Banner 样式的Native广告
         */
        public static final int TYPE_BANNER = 1;

        /**
         * 插屏type
         */
        public static final int TYPE_INTERACTION_AD = 2;

        /**
         * 开屏type
         */
        public static final int TYPE_SPLASH = 3;

        /**
         * 预加载的开屏广告
         */
        public static final int TYPE_CACHED_SPLASH = 4;

        /**
         * 信息流
         */
        public static final int TYPE_FEED = 5;

        /**
         * 推流视频广告
         */
        public static final int TYPE_STREAM = 6;

        /**
         * 激励广告
         */
        public static final int TYPE_REWARD_VIDEO = 7;

        /**
         * 全屏视频广告
         */
        public static final int TYPE_FULL_SCREEN_VIDEO = 8;

        /**
         * 原生自渲染信息流推荐
         */
        public static final int TYPE_DRAW_FEED = 9;

        /**
         * 加载数量
         */
        private int count = 1;


        /**
         * Defaults to 0, which matches none of the TYPE_ constants above; they run from 1 to 9.
         * convertBannerToNative sets it to TYPE_BANNER and convertSplashToNative sets it to
         * TYPE_FEED.
         */
        private int adType;

        public Native() {
            super();
        }


        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getAdType() {
            return adType;
        }

        /**
         * 传入对应的广告type
         *
         * @param adType
         */
        public void setAdType(int adType) {
            this.adType = adType;
        }

        @Override
        public String toString() {
            return "Native{" +
                    "count=" + count +
                    ", width=" + getSpecialWidth() +
                    ", height=" + getSpecialHeight() +
                    ", adProviderType=" + adProviderType +
                    ", adUnitId='" + adUnitId + '\'' +
                    ", appId='" + appId + '\'' +
                    '}';
        }
    }

    /**
     * 开屏参数
     */
    @Keep
    public
    static class Splash extends Base implements Cloneable {

        /**
         * 竖向
         */
        public static final int PORTRAIT = 0;
        /**
         * 横向
         */
        public static final int LANDSCAPE = 1;

        /**
         * 开屏拉取+展示的超时时间，单位为毫秒
         */
        protected int timeOut = 5000;

        /**
         * 预加载的超时时间 单位为毫秒
         */
        protected int loadTimeOut = 4000;

        protected ViewGroup container;

        private boolean showAfterLoaded;

        /**
         * Uses 0 and 1 (PORTRAIT, LANDSCAPE), while RewardVideo and FullVideo number their
         * orientations 1 and 2, so an orientation value cannot be passed between these classes
         * unchanged.
         */
        protected int orientation = PORTRAIT;

        /**
         * 显示超时时间(展示出来的基础上)，单位为毫秒
         */
        protected int showTimeout = 6000;

        /**
         * Defaults are timeOut 5000 ms for load plus show, loadTimeOut 4000 ms for a preload, and
         * showTimeout 6000 ms once shown. The setters store any int without checking it.
         */
        public Splash() {
            super();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * 开屏拉取+展示的超时时间
         *
         * @param timeOut
         */
        public void setTimeOut(int timeOut) {
            this.timeOut = timeOut;
        }

        public int getTimeOut() {
            return timeOut;
        }

        /**
         * 容器
         *
         * @param container
         */
        public void setContainer(ViewGroup container) {
            this.container = container;
        }

        /**
         * 容器
         *
         * @return
         */
        public ViewGroup getContainer() {
            return container;
        }

        /**
         * 当开屏请求回来时，是否载入成功后直接展示
         */
        public boolean isShowAfterLoaded() {
            return showAfterLoaded;
        }

        /**
         * 当开屏请求回来时，是否载入成功后直接展示
         *
         * @param showAfterLoaded
         */
        public void setShowAfterLoaded(boolean showAfterLoaded) {
            this.showAfterLoaded = showAfterLoaded;
        }

        /**
         * Splash预加载拉取请求的超时时间
         *
         * @param loadTimeOut
         */
        public void setLoadTimeOut(int loadTimeOut) {
            this.loadTimeOut = loadTimeOut;
        }

        public int getLoadTimeOut() {
            return loadTimeOut;
        }

        /**
         * 开屏方向
         *
         * @param orientation 取值 0：竖向，1:横向
         */
        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public int getOrientation() {
            return orientation;
        }


        public int getShowTimeout() {
            return showTimeout;
        }

        /**
         * 显示超时时间(展示出来的基础上)，单位为毫秒
         */
        public void setShowTimeout(int showTimeout) {
            this.showTimeout = showTimeout;
        }


        /**
         * Prints the skip view, timeouts, override-aware sizes and hybridType, but not loadTimeOut
         * or orientation.
         */
        @Override
        public String toString() {
            return "Splash{" +
                    "baseSplashSkipView=" + baseSplashSkipView +
                    ", timeOut=" + timeOut +
                    ", width=" + getSpecialWidth() +
                    ", height=" + getSpecialHeight() +
                    ", container=" + container +
                    ", showTimeout=" + showTimeout +
                    ", adProviderType=" + adProviderType +
                    ", adUnitId='" + adUnitId + '\'' +
                    ", appId='" + appId + '\'' +
                    ", hybridType=" + hybridType +
                    '}';
        }
    }


    /**
     * 激励视频参数
     */
    @Keep
    public
    static class RewardVideo extends Base implements Cloneable {

        /**
         * 竖向
         */
        public static final int ORIENTATION_VERTICAL = 1;
        /**
         * 横向
         */
        public static final int ORIENTATION_HORIZONTAL = 2;


        //激励视频的名称
        private String rewardName;

        //激励视频的数量
        private int rewardAmount;

        //对应的用户ID
        private String userId;

        //视频方向
        private int orientation = ORIENTATION_VERTICAL;

        /**
         * rewardName and userId start null, rewardAmount starts at 0 and orientation starts as
         * ORIENTATION_VERTICAL (1).
         */
        public RewardVideo() {
            super();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * 默认值为空
         */
        public String getRewardName() {
            return rewardName;
        }

        /**
         * 发放的奖励名称
         *
         * @param rewardName
         */
        public void setRewardName(String rewardName) {
            this.rewardName = rewardName;
        }


        /**
         * 默认值 0
         */
        public int getRewardAmount() {
            return rewardAmount;
        }

        /**
         * 用户奖励的数量
         *
         * @param rewardAmount
         */
        public void setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
        }

        /**
         * 默认值为空
         */
        public String getUserId() {
            return userId;
        }

        /**
         * 对应的用户id
         *
         * @param userId
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * 视频方向
         *
         * @param orientation 取值 ：ORIENTATION_VERTICAL 竖向，ORIENTATION_HORIZONTAL 横向
         */
        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public int getOrientation() {
            return orientation;
        }

        @Override
        public String toString() {
            return "RewardVideo{" +
                    "rewardName='" + rewardName + '\'' +
                    ", rewardAmount=" + rewardAmount +
                    ", userId='" + userId + '\'' +
                    ", orientation=" + orientation +
                    ", adProviderType=" + adProviderType +
                    ", adUnitId='" + adUnitId + '\'' +
                    ", appId='" + appId + '\'' +
                    '}';
        }

    }

    /**
     * 全屏视频参数
     */
    @Keep
    public
    static class FullVideo extends Base implements Cloneable {

        /**
         * 竖向
         */
        public static final int ORIENTATION_VERTICAL = 1;
        /**
         * 横向
         */
        public static final int ORIENTATION_HORIZONTAL = 2;

        //视频方向
        private int orientation = ORIENTATION_VERTICAL;

        /**
         * Orientation defaults to ORIENTATION_VERTICAL (1), using the same 1 and 2 numbering as
         * RewardVideo.
         */
        public FullVideo() {
            super();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * 视频方向
         *
         * @param orientation 取值 ：ORIENTATION_VERTICAL 竖向，ORIENTATION_HORIZONTAL 横向
         */
        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public int getOrientation() {
            return orientation;
        }

        @Override
        public String toString() {
            return "FullVideo{" +
                    "orientation=" + orientation +
                    ", adProviderType=" + adProviderType +
                    ", adUnitId='" + adUnitId + '\'' +
                    ", appId='" + appId + '\'' +
                    '}';
        }

    }


    /**
     * 插屏广告
     */
    @Keep
    public 
    static class Interstitial extends Base implements Cloneable {

        /**
         * measure starts at 0, which is none of MEASURE_1 to MEASURE_3, and setMeasure accepts any
         * int.
         */
        public final static int MEASURE_1 = 1;

        public final static int MEASURE_2 = 2;

        public final static int MEASURE_3 = 3;


        //Interstitial的形状枚举值
        private int measure;

        public Interstitial() {
            super();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public int getMeasure() {
            return measure;
        }

        public void setMeasure(int measure) {
            this.measure = measure;
        }

    }


    /**
     * NativeExpress广告参数
     */
    @Keep
    public 
    static class NativeExpress extends Base implements Cloneable {

        /**
         * Adds no fields of its own. The hybridType set by convertBaseToNativeExpress is what
         * selects its express size overrides.
         */
        public NativeExpress() {
            super();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * 源参数的引用类型属性变更时，同步到目标参数
     *
     * @param targetParam
     * @param copyParam
     */
    public static void copyParamForReferenceType(Base targetParam, Base copyParam) {

        // Installs a runnable on copyParam only, so the link is one way: changes on copyParam
        // reach targetParam, not the reverse. Any earlier changeRunnable on copyParam is replaced,
        // so copyParam mirrors into one target at a time. Nothing is copied now; the first copy
        // happens when copyParam next calls setSplashSkipView, setBaseNativeViewMap or
        // setDefaultBaseNativeView.
        copyParam.setChangeRunnable(new Runnable() {
            @Override
            public void run() {
                // targetParam's own three firing setters run its changeRunnable too. A chain of
                // linked params therefore passes each change down, and the target's runnable runs
                // three times for each propagation.
                targetParam.setSplashSkipView(copyParam.getSplashSkipView());
                targetParam.setBaseNativeViewMap(copyParam.getBaseNativeViewMap());
                targetParam.setDefaultBaseNativeView(copyParam.getDefaultBaseNativeView());
                // Maps are assigned by reference, so after one propagation both params share the
                // same widthMap and heightMap. Later puts on either map are seen by both without
                // any runnable.
                targetParam.setWidthMap(copyParam.getWidthMap());
                targetParam.setHeightMap(copyParam.getHeightMap());
                targetParam.setNativeElementLimit(copyParam.getNativeElementLimit());
            }
        });
    }

    /**
     * 基础广告参数 转 NativeExpress
     *
     * @param nativeExpress
     * @return
     */
    public static NativeExpress convertBaseToNativeExpress(AdParam.Base nativeExpress) {
        // The new param has no changeRunnable yet, so the setters below that would run it do
        // nothing extra. AppKey and nativeElementLimit are not carried over.
        // getSpecialWidth falls back to the source's width unless widthMap holds an entry for (provider, 2).
        NativeExpress expressParam = new NativeExpress();

        // Ids, sizes and maps are handed over as references. eventCallback, skipView and any
        // subclass fields of the source are left behind.
        expressParam.setAdUnitId(nativeExpress.getAdUnitId());
        expressParam.setPlacementId(nativeExpress.getPlacementId());
        expressParam.setAdProviderType(nativeExpress.getAdProviderType());
        expressParam.setAppId(nativeExpress.getAppId());
        expressParam.setHeight(nativeExpress.getHeight());
        expressParam.setWidth(nativeExpress.getWidth());
        expressParam.setBaseNativeViewMap(nativeExpress.getBaseNativeViewMap());
        expressParam.setDefaultBaseNativeView(nativeExpress.getDefaultBaseNativeView());
        expressParam.setSplashSkipView(nativeExpress.getSplashSkipView());
        expressParam.setCustomSkipView(nativeExpress.isCustomSkipView());
        expressParam.setHeightMap(nativeExpress.getHeightMap());
        expressParam.setWidthMap(nativeExpress.getWidthMap());
        // hybridType is set last. Because the size maps are shared with the source, overrides the
        // source registered under (provider, 2) apply to the result.
        expressParam.setHybridType(Base.HYBRID_TYPE_NATIVE_EXPRESS);

        return expressParam;
    }

    /**
     * Banner广告参数 转 Native
     *
     * @param banner
     * @return
     */
    public static Native convertBannerToNative(Banner banner) {

        // Builds a Native for the banner's placement, tagged TYPE_BANNER and HYBRID_TYPE_NATIVE.
        // The new param has no changeRunnable, so the view setters here trigger nothing. Banner
        // settings such as container, showAfterLoaded and refreshInterval, as well as appKey,
        // eventCallback and the splash skip view, stay at their defaults.
        Native nativeParam = new Native();
        nativeParam.setAdUnitId(banner.getAdUnitId());
        nativeParam.setPlacementId(banner.getPlacementId());
        nativeParam.setAdProviderType(banner.getAdProviderType());
        nativeParam.setHeight(banner.getHeight());
        nativeParam.setWidth(banner.getWidth());

        nativeParam.setAdType(Native.TYPE_BANNER);
        nativeParam.setAppId(banner.getAppId());
        nativeParam.setBaseNativeViewMap(banner.getBaseNativeViewMap());
        nativeParam.setDefaultBaseNativeView(banner.getDefaultBaseNativeView());
        nativeParam.setCustomSkipView(banner.isCustomSkipView());
        nativeParam.setHeightMap(banner.getHeightMap());
        nativeParam.setWidthMap(banner.getWidthMap());
        // From here on getSpecialWidth looks under (provider, 1). With width 320 and an override
        // of 300 stored under (provider, 1), the banner at hybridType 0 reports 320 while the
        // Native reports 300.
        nativeParam.setHybridType(Base.HYBRID_TYPE_NATIVE);
        nativeParam.setNativeElementLimit(banner.getNativeElementLimit());

        return nativeParam;
    }

    /**
     * Splash广告参数转换Native
     *
     * @param splashParam
     * @return
     */
    public static Native convertSplashToNative(Splash splashParam) {
        // Same shape as convertBannerToNative, built from a splash instead. It also carries the
        // splash skip view, and it tags the result TYPE_FEED rather than TYPE_SPLASH. Timeouts,
        // container, orientation and showAfterLoaded are not carried.
        Native nativeParam = new Native();
        nativeParam.setAdUnitId(splashParam.getAdUnitId());
        nativeParam.setPlacementId(splashParam.getPlacementId());
        nativeParam.setAdProviderType(splashParam.getAdProviderType());
        nativeParam.setHeight(splashParam.getHeight());
        nativeParam.setWidth(splashParam.getWidth());

        nativeParam.setAdType(Native.TYPE_FEED);
        nativeParam.setAppId(splashParam.getAppId());
        nativeParam.setBaseNativeViewMap(splashParam.getBaseNativeViewMap());
        nativeParam.setDefaultBaseNativeView(splashParam.getDefaultBaseNativeView());
        nativeParam.setSplashSkipView(splashParam.getSplashSkipView());
        nativeParam.setCustomSkipView(splashParam.isCustomSkipView());
        nativeParam.setHeightMap(splashParam.getHeightMap());
        nativeParam.setWidthMap(splashParam.getWidthMap());
        // With HYBRID_TYPE_NATIVE, both the size overrides and any later replacement unit from
        // enableUseDemoId are looked up under hybridType 1 for the converted param.
        nativeParam.setHybridType(Base.HYBRID_TYPE_NATIVE);
        nativeParam.setNativeElementLimit(splashParam.getNativeElementLimit());

        return nativeParam;
    }

}
