/*
 * Holds the tracking values for one ad request as a mutable bean: text identifiers for provider,
 * unit, placement and request, load flags, show counts, limits and intervals, a fill time, and a
 * reason code. It has no logic of its own. Every field has a plain getter and setter that store
 * and return the value unchanged, so nothing checks ranges or nulls, and callers must fill in what
 * they need before reading. Fields that are never set keep Java defaults: null strings, false
 * flags and zero numbers.
 */
package com.ralbetec.jalnoren.ad.core.bean;

public class AdTrackingInfo {
    private String mAdProviderType;
    private String mAdUnitId;
    private String mAdUnitString;
    private String mPlacementId;
    private String mRequestId;
    /**
     * This boolean flag is separate from the integer mLoadStatus below, and neither setter updates
     * the other.
     */
    private boolean mIsLoad;
    /**
     * This field is public, so it can be written directly as well as through setLoadStatus. The
     * explicit 0 is the same as the int default.
     */
    public int mLoadStatus = 0;

    /**
     * These two counters are protected rather than private, so subclasses and classes in this
     * package can change them without going through the setters.
     */
    protected int mPlacementHourShowTime;
    protected int mPlacementDayShowTime;
    private int mAdUnitShowInterval;
    private int mPlacementShowInterval;
    private int mFormat;
    private int mHybridType;

    private int mHierarchyNumber;
    /**
     * This is the only long field. Every other count, limit and interval here is an int.
     */
    private long mFillTime;

    private int mHourShowLimit;
    private int mHourShowTime;
    private int mDayShowLimit;
    private int mDayShowTime;
    private int mHierarchyLimit;
    private boolean mRefresh;

    /**
     * The reason codes run from 1 to 5, and none of them is 0. A fresh instance therefore has a
     * reason that matches no constant until setReason is called.
     */
    public static final int CAPPING_REASON = 0x01;
    public static final int PACCING_REASON = 0x02;
    public static final int LOADING_REASON = 0x03;
    public static final int PLACEMENT_STRATEGY_REASON = 0x04;
    public static final int NO_VAIL_ADSOURCE_REASON = 0x05;

    /**
     * Holds one of the reason constants by convention, but setReason accepts any int.
     */
    private int mReason;

    public String getAdProviderType() {
        return mAdProviderType;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public String getAdUnitString() {
        return mAdUnitString;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public boolean isLoad() {
        return mIsLoad;
    }

    public int getLoadStatus() {
        return mLoadStatus;
    }

    public int getPlacementHourShowTime() {
        return mPlacementHourShowTime;
    }

    public int getPlacementDayShowTime() {
        return mPlacementDayShowTime;
    }

    public int getAdUnitShowInterval() {
        return mAdUnitShowInterval;
    }

    public int getPlacementShowInterval() {
        return mPlacementShowInterval;
    }

    public int getFormat() {
        return mFormat;
    }

    public int getHybridType() {
        return mHybridType;
    }

    public int getHierarchyNumber() {
        return mHierarchyNumber;
    }

    public long getFillTime() {
        return mFillTime;
    }

    public int getHourShowLimit() {
        return mHourShowLimit;
    }

    public int getHourShowTime() {
        return mHourShowTime;
    }

    public int getDayShowLimit() {
        return mDayShowLimit;
    }

    public int getDayShowTime() {
        return mDayShowTime;
    }

    public int getHierarchyLimit() {
        return mHierarchyLimit;
    }

    public boolean isRefresh() {
        return mRefresh;
    }

    /**
     * Returns 0 when no reason has been recorded.
     */
    public int getReason() {
        return mReason;
    }

    public void setAdProviderType(String adProviderType) {
        this.mAdProviderType = adProviderType;
    }

    public void setAdUnitId(String adUnitId) {
        this.mAdUnitId = adUnitId;
    }

    public void setAdUnitString(String adUnitString) {
        this.mAdUnitString = adUnitString;
    }

    public void setPlacementId(String placementId) {
        this.mPlacementId = placementId;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    public void setLoad(boolean load) {
        mIsLoad = load;
    }

    public void setLoadStatus(int loadStatus) {
        mLoadStatus = loadStatus;
    }

    public void setPlacementHourShowTime(int placementHourShowTime) {
        this.mPlacementHourShowTime = placementHourShowTime;
    }

    public void setPlacementDayShowTime(int placementDayShowTime) {
        this.mPlacementDayShowTime = placementDayShowTime;
    }

    public void setAdUnitShowInterval(int adUnitShowInterval) {
        this.mAdUnitShowInterval = adUnitShowInterval;
    }

    public void setPlacementShowInterval(int placementShowInterval) {
        this.mPlacementShowInterval = placementShowInterval;
    }

    public void setFormat(int format) {
        this.mFormat = format;
    }

    public void setHybridType(int hybridType) {
        this.mHybridType = hybridType;
    }

    public void setHierarchyNumber(int hierarchyNumber) {
        this.mHierarchyNumber = hierarchyNumber;
    }

    public void setFillTime(long fillTime) {
        this.mFillTime = fillTime;
    }

    public void setHourShowLimit(int hourShowLimit) {
        this.mHourShowLimit = hourShowLimit;
    }

    public void setHourShowTime(int hourShowTime) {
        this.mHourShowTime = hourShowTime;
    }

    public void setDayShowLimit(int dayShowLimit) {
        this.mDayShowLimit = dayShowLimit;
    }

    public void setDayShowTime(int dayShowTime) {
        this.mDayShowTime = dayShowTime;
    }

    public void setHierarchyLimit(int hierarchyLimit) {
        this.mHierarchyLimit = hierarchyLimit;
    }

    public void setRefresh(boolean refresh) {
        this.mRefresh = refresh;
    }

    /**
     * Any value is accepted, including values outside the reason constants.
     */
    public void setReason(int reason) {
        this.mReason = reason;
    }
}
