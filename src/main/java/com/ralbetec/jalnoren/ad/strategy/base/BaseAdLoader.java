/*
 * Runs one ad placement's load: it saves the placement and parameters for the session, rejects a
 * call while a load is in progress, checks caps and pacing for the placement, then filters its ad
 * units and passes the ones left to a request object that a subclass creates. Each call gets a new
 * session id. That id keys the request in loaderMap and becomes requestKey, and isLoading, release
 * and the next loadAd read it. Every failure before the request starts goes through one path that
 * tracks it, reports it and calls onAdError on the UI thread. Subclasses supply createLoader and
 * onAdError, and they must call onLoaded, onLoadError or reset to clear the loading flag.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackingInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.analytics.AnalyticsManager;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.cache.AdEventTracker;
import com.ralbetec.jalnoren.ad.strategy.cache.AdSessionStore;
import com.ralbetec.jalnoren.ad.strategy.cache.HelperCache;
import com.ralbetec.jalnoren.ad.strategy.cache.TrackingManager;
import com.ralbetec.jalnoren.ad.strategy.impression.AdCache;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.RequestFailIntervalManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.RequestIntervalLimiter;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.ShowIntervalManager;
import com.ralbetec.jalnoren.ad.strategy.request.AdException;
import com.ralbetec.jalnoren.ad.strategy.request.AdErrorFactory;
import com.ralbetec.jalnoren.ad.strategy.request.AdRequest2;
import com.ralbetec.jalnoren.ad.strategy.tracking.AdTrackingFactory;
import com.ralbetec.jalnoren.ad.strategy.tracking.IdGenerator;
import com.ralbetec.jalnoren.ad.strategy.tracking.TrackingLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：广告加载器
 */
public abstract class BaseAdLoader {
    /**
     * Key for every shared store this loader uses (session store, event tracker, helper cache,
     * limit manager), so two loaders with the same id share that state.
     */
    protected String placementId;
    /**
     * Session id of the latest started request. It stays empty until a request starts, and while
     * empty, isLoading and release find no current loader.
     */
    protected String requestKey = "";
    protected Context appContext;

    /**
     * Requests keyed by session id. loadAd disables callbacks on every entry before a new load, so
     * a request already in the map stops reporting once a newer load begins.
     */
    protected ConcurrentHashMap<String, MediationAdRequest> loaderMap;

    /**
     * Keeps the application context rather than the given one, so the loader does not hold a
     * short-lived context such as an activity.
     */
    public BaseAdLoader(Context context, String placementId) {
        this.appContext = context.getApplicationContext();
        this.placementId = placementId;
        this.loaderMap = new ConcurrentHashMap<>(5);
    }

    /**
     * Called once per load, after every check has passed, to build the request that runs the
     * waterfall over the available units.
     */
    public abstract MediationAdRequest createLoader(final AdRequest2 request);

    /**
     * Saves the placement and parameters before any check, so session data and the event callback
     * are registered even when this load is then rejected.
     */
    public void loadAd(Context context, final AdRequest2 request) {
        AdPlacement adPlacement = request.getPlacement();
        LogUtil.i("loadAd:\n" + JsonUtil.getJsonFormatString(adPlacement.toJson().toString()));
        AdParam.Base baseParam = request.getParam();
        AdSessionStore.getInstance().putPlacement(placementId, adPlacement);
        AdSessionStore.getInstance().putBaseParam(placementId, baseParam);
        if (baseParam.getEventCallback() != null) {
            AdEventTracker.register(placementId, baseParam.getEventCallback());
        }

        //生成requestId
        final String sessionId = IdGenerator.generateId();
        // Hook runs before the busy check, so subclasses see an id even for a load that is
        // rejected with 305.
        onRequestId(sessionId);
        boolean isRefresh = false;
        // Only banner parameters carry a refresh flag. Other formats are tracked as non-refresh.
        if (baseParam instanceof AdParam.Banner) {
            isRefresh = ((AdParam.Banner) baseParam).isRefresh();
        }
        final AdTrackingInfo adInfo = AdTrackingFactory.createRefreshTrackingInfo(sessionId, placementId, adPlacement, isRefresh);

        //判断是否在加载中
        if (isLoading()) {
            // Busy case: error 305 with reason 3. The running request is left alone and its
            // callbacks stay enabled.
            AdError error = AdErrorFactory.createError("305", "", "");
            adInfo.setReason(3);
            handleLoadException(adInfo, new AdException(error, error.printStackTrace()), request);
            return;
        }

        //停止之前的加载
        for (MediationAdRequest loader : loaderMap.values()) {
            loader.disableCallbacks();
        }

        //开始加载
        startLoad(context, placementId, sessionId, adPlacement, adInfo, request);
    }

    /**
     * Checks run in a fixed order: unit list present (504), placement caps (303), placement show
     * interval (304), then per-unit filtering. The first check that fails throws and stops the
     * load.
     */
    private void startLoad(final Context context, final String placementId, final String sessionId, final AdPlacement adPlacement, final AdTrackingInfo adInfo, final AdRequest2 request) {
        //单元列表验证
        List<AdPlacement.AdUnit> unitList = adPlacement.getAdUnitList();
        //可用的
        final List<AdPlacement.AdUnit> availableUnitList = new ArrayList<>();
        // AdException keeps its own error. Any other throwable is wrapped as error 100 by
        // handleLoadException, so a failure in a limit manager ends as a normal load failure.
        try {
            checkUnitList(unitList, adInfo);
            //不可用的
            List<AdPlacement.AdUnit> disabledUnitList = new ArrayList<>();
            //限制管理器
            AdCache impressionInfo = AdLimitManager.getInstance(context).getPlacementImpressionInfo(placementId);
            //入口维度控制
            checkCapping(placementId, adPlacement, impressionInfo, adInfo);
            //单元过滤
            filterUnits(unitList, availableUnitList, disabledUnitList, impressionInfo, adInfo);
        } catch (AdException e) {
            handleLoadException(adInfo, e, request);
            return;
        } catch (Throwable throwable) {
            //其他异常
            handleLoadException(adInfo, throwable, request);
            return;
        }

        // Units exist but all were filtered out. This gives 505 with reason 5 and is not thrown,
        // so it goes straight to onLoadFailed.
        if (availableUnitList.size() == 0) {
            AdError error = AdErrorFactory.createError("505", "", "");
            adInfo.setReason(5);
            onLoadFailed(adInfo, error, request);
            return;
        }

        // Event 1 marks a real request being sent. Loads rejected earlier are tracked with event 6
        // only.
        adInfo.setLoad(true);
        TrackingManager.getInstance(appContext).track(1, adInfo);
        //请求广告
        MediationAdRequest loader = createLoader(request);
        // requestKey and the map entry are set before startRequest, so isLoading and release can
        // already find this request if it calls back at once.
        requestKey = sessionId;
        loaderMap.put(sessionId, loader);
        // loading stays true until onLoaded, onLoadError or reset clears it. A later loadAd is rejected with
        // 305 until then.
        loading = true;
        AnalyticsManager.getInstance().getAnalytics().waterFallRequest(adPlacement.getPlacementId());
        loader.startRequest(placementId, sessionId, adPlacement, availableUnitList);
    }

    /**
     * Busy flag read first by isLoading. Set only in startLoad, so a load rejected by a check
     * leaves it false.
     */
    protected boolean loading;
    /**
     * Set on the first load error that has a stored placement, and cleared again only by reset.
     */
    private boolean reported;

    /**
     * 开始回调
     */
    public void onRequestId(String requestId) {

    }

    public abstract void onAdError(AdRequest2 request, String placementId, String requestId, AdError error);

    /**
     * 广告加载成功回调
     */
    public void onLoaded() {
        loading = false;
    }

    /**
     * 广告加载错误回调
     */
    public void onLoadError(AdError error) {
        // Reads the stored placement, which is null after release has removed it.
        AdPlacement adPlacement = AdSessionStore.getInstance().getPlacement(placementId);
        if (!reported && adPlacement != null) {
            reported = true;
            System.currentTimeMillis();
        }
        // Clears the flag so the next loadAd can pass the busy check.
        loading = false;
    }

    /**
     * 判断是否正在加载
     *
     * @return true:正在加载
     */
    public boolean isLoading() {
        // The flag is set when a request starts and is cleared by onLoaded, onLoadError or reset.
        // The map lookup also covers a current loader whose request has not finished.
        if (loading) {
            return true;
        }
        boolean isLoading = false;
        if (!TextUtils.isEmpty(requestKey)) {
            MediationAdRequest loader = loaderMap.get(requestKey);
            if (loader != null && !loader.isFinished()) {
                isLoading = true;
            }
        }
        return isLoading;
    }

    /**
     * 释放
     */
    public void release(Context context) {
        AdSessionStore.getInstance().removeBaseParam(placementId);
        AdSessionStore.getInstance().removeAdHolder(placementId);
        AdSessionStore.getInstance().removePlacement(placementId);
        // With an empty requestKey the lookup finds nothing, so release before any load cancels
        // nothing.
        MediationAdRequest loader = loaderMap.get(requestKey);
        if (loader != null) {
            loader.cancel();
        }
        AdEventTracker.unregister(placementId);
        HelperCache.getInstance().clearPlacement(placementId);
    }

    /************************************************    内部处理    ********************************************/
    private void onLoadFailed(final AdTrackingInfo adInfo, final AdError error, final AdRequest2 request) {
        // onAdError is posted to the UI thread, so it runs after the tracking and reporting below,
        // not before.
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                onAdError(request, placementId, adInfo.getRequestId(), error);
            }
        });
        adInfo.setLoad(false);
        // Event 6 is the failure event. setLoad(false) marks in the tracking data that no request
        // was sent.
        TrackingManager.getInstance(appContext).track(6, adInfo);
        AdEventTracker.reportError(adInfo, error);
    }

    private void handleLoadException(final AdTrackingInfo adInfo, final Throwable throwable, final AdRequest2 request) {
        AdError errorMessage;
        if (throwable instanceof AdException) {
            errorMessage = ((AdException) throwable).error;
        } else {
            // Non-ad throwables become error 100 with the throwable's message as the extra text.
            errorMessage = AdErrorFactory.createError("100", "", throwable.getMessage());
        }
        onLoadFailed(adInfo, errorMessage, request);
    }

    /**
     * A cap value of -1 means no limit. A missing impression record counts as 0 impressions.
     */
    private void checkCapping(final String placementId, AdPlacement adPlacement, AdCache impressionInfo, AdTrackingInfo adInfo) {
        long placementCapsByDay = adPlacement.getCapsByDay();
        long placementCapsByHour = adPlacement.getCapsByHour();

        int hourlyCount = impressionInfo != null ? impressionInfo.hourlyImpressions : 0;
        int dailyCount = impressionInfo != null ? impressionInfo.dailyImpressions : 0;

        // The limit is reached when the count equals the cap: capsByDay 10 with 10 impressions
        // today gives 10 >= 10, so the load fails. Day and hour caps share error 303 and reason 1.
        if ((placementCapsByDay != -1 && dailyCount >= placementCapsByDay) || (placementCapsByHour != -1 && hourlyCount >= placementCapsByHour)) {
            LogUtil.e("placement cap error");
            adInfo.setReason(1);
            AdError placementCapError = AdErrorFactory.createError("303", "", "placement cap error");
            throw new AdException(placementCapError, "Capping.");
        }

        //placement showInterval
        boolean inShowInterval = ShowIntervalManager.getInstance().isInShowInterval(appContext, placementId, adPlacement);
        if (inShowInterval) {
            LogUtil.e("placement showInterval error");
            adInfo.setReason(2);
            AdError placementShowIntervalError = AdErrorFactory.createError("304", "", "showInterval error");
            throw new AdException(placementShowIntervalError, "Pacing.");
        }
    }

    private void checkUnitList(List unitList, AdTrackingInfo adInfo) {
        // Null and empty lists are handled the same way: error 504 with reason 4.
        if (unitList == null || unitList.size() == 0) {
            LogUtil.i("unit list is null");
            adInfo.setReason(4);
            throw new AdException(AdErrorFactory.createError("504", "", ""), "No Adsource.");
        }
    }

    /**
     * Sorts each unit into exactly one of the two lists and keeps the placement's order, so the
     * request sees units in their configured order.
     */
    private void filterUnits(List<AdPlacement.AdUnit> unitList, List<AdPlacement.AdUnit> availableUnitList, List<AdPlacement.AdUnit> disabledUnitList, AdCache impressionInfo, AdTrackingInfo adInfo) {
        for (AdPlacement.AdUnit unit : unitList) {
            boolean disabled = checkUnitLimit(adInfo.getPlacementId(), adInfo, impressionInfo, unit);
            if (disabled) {
                disabledUnitList.add(unit);
                continue;
            }
            availableUnitList.add(unit);
        }
    }

    /**
     * Returns true when the unit must be skipped. Only the first matching limit is applied and
     * reported, checked in this order: daily cap, hourly cap, show interval, failure backoff,
     * request interval.
     */
    private boolean checkUnitLimit(final String placementId, AdTrackingInfo adInfo, AdCache impressionInfo, AdPlacement.AdUnit unit) {
        // Applies this unit to the shared tracking info before any logging, so each limit log and
        // failure report names this unit.
        AdTrackingFactory.applyUnit(adInfo, unit);
        AdCache.AdRecord unitImpressionInfo = impressionInfo != null ? impressionInfo.getEntry(unit.unitId) : null;
        // A unit with no impression record counts as 0 impressions, so only a cap of 0 can block
        // it.
        int hourlyCount = unitImpressionInfo != null ? unitImpressionInfo.hourlyImpressions : 0;
        int dailyCount = unitImpressionInfo != null ? unitImpressionInfo.dailyImpressions : 0;

        String errorCode;
        String extra;
        int reason;

        if (unit.capsByDay != -1 && dailyCount >= unit.capsByDay) {
            String msg = "AdUnit Out of capsByDay";
            unit.setErrorMsg(msg);
            TrackingLogger.logLimitState(placementId, adInfo, msg, unit, hourlyCount, dailyCount);
            errorCode = "303";
            extra = "Out of capsByDay";
            reason = 2;
        } else if (unit.capsByHour != -1 && hourlyCount >= unit.capsByHour) {
            String msg = "AdUnit Out of capsByHour";
            unit.setErrorMsg(msg);
            TrackingLogger.logLimitState(placementId, adInfo, msg, unit, hourlyCount, dailyCount);
            errorCode = "303";
            extra = "Out of capsByHour";
            reason = 2;
        } else if (ShowIntervalManager.getInstance().isInShowInterval(appContext, placementId, unit)) {
            String msg = "AdUnit In ShowInterval";
            unit.setErrorMsg(msg);
            TrackingLogger.logLimitState(placementId, adInfo, msg, unit, hourlyCount, dailyCount);
            errorCode = "304";
            extra = "In ShowInterval";
            reason = 3;
        } else if (RequestFailIntervalManager.getInstance().isInFailInterval(unit)) {
            String msg = "AdUnit Request fail in Interval";
            unit.setErrorMsg(msg);
            TrackingLogger.logLimitState(placementId, adInfo, msg, unit, hourlyCount, dailyCount);
            errorCode = "307";
            extra = "Request fail in Interval";
            reason = 4;
        } else if (RequestIntervalLimiter.getInstance().isInRequestInterval(unit)) {
            String msg = "AdUnit Request in Interval";
            unit.setErrorMsg(msg);
            TrackingLogger.logLimitState(placementId, adInfo, msg, unit, hourlyCount, dailyCount);
            errorCode = "310";
            extra = "Request in Interval";
            reason = 3;
        } else {
            return false;
        }
        AdError error = AdErrorFactory.createError(errorCode, "", extra);
        // Each skipped unit is reported once, with a reason code that differs from the
        // placement-level reasons set on adInfo.
        AdEventTracker.reportUnitFailure(adInfo, unit, -1, reason, error, 0);
        return true;
    }

    /**
     * Clears both flags so the next loadAd is no longer rejected as busy. Stored requests and
     * session data stay in place.
     */
    public void reset() {
        loading = false;
        reported = false;
    }
}
