/*
 * Runs a tiered mediation request for one placement. Ad units start in a waiting pool and are
 * moved in batches of getRequestHierarchyNumber into the requesting pool, and each unit is started
 * through a helper from its provider. A new batch is released when the requesting pool empties
 * after a failure or unit timeout, or when the per-batch interval timer fires. The first success
 * goes to onAdLoaded and marks the request returned; if every unit ends without success, or the
 * total timer fires, the collected defaultError goes to onAdFailed. Shared state is guarded by the
 * instance lock, with timers on the UI thread and batch release on a worker thread. startRequest
 * must be called after construction, and subclasses supply onAdLoaded, onAdFailed and onFinished.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.IAnalyticsEvent;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackingInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.AdProviderLoader;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.cache.AdEventTracker;
import com.ralbetec.jalnoren.ad.strategy.cache.AdSessionStore;
import com.ralbetec.jalnoren.ad.strategy.cache.HelperCache;
import com.ralbetec.jalnoren.ad.strategy.cache.TrackingManager;
import com.ralbetec.jalnoren.ad.strategy.analytics.AnalyticsManager;
import com.ralbetec.jalnoren.ad.strategy.debug.AdDebugManager;
import com.ralbetec.jalnoren.ad.strategy.impression.AdLoadState;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.RequestFailIntervalManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.ShowIntervalManager;
import com.ralbetec.jalnoren.ad.strategy.request.AdErrorFactory;
import com.ralbetec.jalnoren.ad.strategy.tracking.AdTrackingFactory;
import com.ralbetec.jalnoren.ad.strategy.tracking.TrackingLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An instance serves one request: startRequest appends units to the waiting pool without clearing
 * it, and nothing resets returned or timedOut.
 */
public abstract class MediationAdRequest {
   /**
    * Read by the PatchProxy.proxy guards below; when a guard reports the call as supported, the
    * method returns the proxy's result and skips its own body.
    */
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Set by disableCallbacks; it suppresses only onAdLoaded and onAdFailed, while tracking and
    * onFinished still run.
    */
   boolean silenced = false;
   protected String placementId;
   protected String sceneName;
   protected AdPlacement placement;
   /**
    * Params passed to recordParam, kept in call order until clearParams empties the list.
    */
   protected List<AdParam.Base> baseParams;
   /**
    * Keyed by the param object itself, holding the time recordParam saw it; onSuccess derives the
    * fill duration sent to analytics from it.
    */
   protected Map<AdParam.Base, Long> paramStartTimes;
   /**
    * Key is "<provider enum name>_<unitId>", so provider X with unit "123" is stored as "X_123";
    * filled in handleLoadAd and read when a unit fails.
    */
   protected Map<String, AdParam.Base> paramsByUnit;
   /**
    * Held weakly so a pending request does not keep the caller's Context reachable; when it has
    * been cleared, handleLoadAd fails the unit instead of loading.
    */
   protected WeakReference<Context> contextRef;
   /**
    * Used for all tracking calls, so they work even after the weak context is gone.
    */
   protected Context appContext;
   /**
    * Units not yet started; addAdSourcesToRequesting takes them from the front in batches.
    */
   protected List<AdPlacement.AdUnit> requestWaitingPool;
   /**
    * Units started and not yet resolved; success, failure and unit timeout each remove the unit,
    * and an empty pool triggers the next batch.
    */
   protected List<AdPlacement.AdUnit> requestingPool;
   /**
    * Overwritten by every startAdSourceRequest, so it holds the last unit started, and that is
    * what onAdFailed receives.
    */
   protected AdProviderType providerType;
   protected int hybridType;
   /**
    * unitId to pending unit-timeout runnable; an entry exists only while that timer has not been
    * cancelled, and isFinished checks its size.
    */
   protected HashMap<String, Runnable> unitOvertimeRunnables;
   /**
    * Batch level to pending interval runnable; at most the current level is expected to have one,
    * because each new batch cancels the previous level's timer.
    */
   protected HashMap<Integer, Runnable> hierarchyOvertimeRunnables;
   /**
    * unitId to the time startAdSourceRequest began that unit; failure and fill durations are
    * measured from here.
    */
   protected HashMap<String, Long> requestStartTimes;
   protected Runnable totalOvertimeRunnable;
   /**
    * Gathers each unit's network error through putNetworkErrorMsg and is the error reported when
    * no unit fills.
    */
   protected AdError defaultError;
   protected long requestStartTime;
   /**
    * Per-unit tracking state; its finished flag makes success, failure and forced-fail handling
    * apply only once per unit. Being a ConcurrentHashMap, failPendingEntries can walk keySet while
    * entries are being added.
    */
   protected Map<String, TrackingEntry> trackingEntries;
   protected boolean preload;
   /**
    * Becomes true once a result has been delivered (success, final failure or total timeout);
    * later batches stop and later successes are cached but not delivered.
    */
   protected boolean returned = false;
   /**
    * Set only by the total timer; every timer runnable and addAdSourcesToRequesting then returns
    * early, so no new unit starts.
    */
   protected boolean timedOut = false;
   /**
    * Incremented each time a batch is released, so the first batch is level 1.
    */
   protected int hierarchyLevel = 0;
   /**
    * Comma-joined provider enum names of all units, in list order.
    */
   protected String providerNames;

   public MediationAdRequest(Context context) {
      this.baseParams = new ArrayList();
      this.paramStartTimes = new HashMap<>();
      this.paramsByUnit = new HashMap<>();
      // Posted on the UI thread for the placement's total load time. It sets timedOut first so no
      // timer or batch release starts another unit, then fails every unfinished entry with the
      // overtime code, then delivers failure unless a result was already returned.
      this.totalOvertimeRunnable = new Runnable() {
         public static ChangeQuickRedirect changeQuickRedirect;

         public void run() {
            if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
               synchronized(MediationAdRequest.this) {
                  MediationAdRequest.this.timedOut = true;
                  MediationAdRequest.this.failPendingEntries(true);
                  // Guard so a success that has already been delivered is not followed by a
                  // failure callback.
                  if(!MediationAdRequest.this.returned) {
                     MediationAdRequest.this.returned = true;
                     MediationAdRequest.this.finishAndCallback();
                  }

               }
            }
         }
      };
      this.contextRef = new WeakReference(context);
      // context must be non-null; calling getApplicationContext on null throws
      // NullPointerException here.
      this.appContext = context.getApplicationContext();
      // Synchronized wrappers because worker-thread batch release and UI-thread timers both change
      // the pools.
      this.requestWaitingPool = Collections.synchronizedList(new ArrayList<>());
      this.requestingPool = Collections.synchronizedList(new ArrayList<>());
      this.requestStartTimes = new HashMap<>();
      this.unitOvertimeRunnables = new HashMap<>();
      this.hierarchyOvertimeRunnables = new HashMap<>();
      this.trackingEntries = new ConcurrentHashMap<>();
      // Starts with code "501"; unit errors are added to it as they happen.
      this.defaultError = AdErrorFactory.createError("501", "", "");
   }

   /**
    * Clones the placement-level param and overwrites provider, app id, unit id, placement id, app
    * key and hybrid type from the unit. Returns null when base is null or cloning fails, and
    * startAdSourceRequest then treats the unit as having no helper.
    */
   private AdParam.Base cloneParamForUnit(AdParam.Base base, AdPlacement.AdUnit unit) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{base, unit}, this, changeQuickRedirect, false, "a(AdParam$Base,AdPlacement$AdUnit)", new Class[]{AdParam.Base.class, AdPlacement.AdUnit.class}, AdParam.Base.class);
      if(result.isSupported) {
         return (AdParam.Base)result.result;
      } else {
         if(base == null) {
            return null;
         } else {
            try {
               AdParam.Base unitParam = (AdParam.Base)base.clone();
               unitParam.setAdProviderType(unit.getAdProviderType());
               unitParam.setAppId(unit.getAppId());
               unitParam.setAdUnitId(unit.getUnitId());
               unitParam.setPlacementId(this.placementId);
               unitParam.setAppKey(unit.getAppKey());
               unitParam.setHybridType(unit.getHybridType());
               AdParam.copyParamForReferenceType(unitParam, base);
               return unitParam;
            } catch (CloneNotSupportedException exception) {
               exception.printStackTrace();
               return null;
            }
         }
      }
   }

   /**
    * Returns null when the unit's timeout is -1, meaning no unit timer. The posted runnable only
    * drops the unit from the requesting pool; its tracking entry stays unfinished, so a late
    * success or failure from that unit is still handled.
    */
   private Runnable scheduleUnitOvertime(final AdPlacement.AdUnit unit, long overLoadTime) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{unit, new Long(overLoadTime)}, this, changeQuickRedirect, false, "a(AdPlacement$AdUnit,long)", new Class[]{AdPlacement.AdUnit.class, Long.TYPE}, Runnable.class);
      if(result.isSupported) {
         return (Runnable)result.result;
      } else {
         if(overLoadTime == -1L) {
            return null;
         } else {
            Runnable overtimeRunnable = new Runnable() {
               public static ChangeQuickRedirect changeQuickRedirect;

               public void run() {
                  if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                     synchronized(MediationAdRequest.this) {
                        // After the total timeout the request is already resolved, so releasing
                        // more units must not happen.
                        if(MediationAdRequest.this.timedOut) {
                           return;
                        }

                        Runnable runnable = MediationAdRequest.this.unitOvertimeRunnables.get(unit.unitId);
                        if(runnable != null) {
                           ThreadHelper.removeUiThread(runnable);
                        }

                        MediationAdRequest.this.unitOvertimeRunnables.remove(unit.unitId);
                        MediationAdRequest.this.removeFromRequesting(unit);
                        // Other units of the same batch still in flight keep the batch open; only
                        // the last one to leave releases the next batch.
                        if(MediationAdRequest.this.requestingPool.isEmpty()) {
                           LogUtil.i("PlacementId:" + MediationAdRequest.this.placementId + "," + "addAdSourceToRequestingPool from networkAdOvertimeLoad");
                           MediationAdRequest.this.addAdSourcesToRequesting(MediationAdRequest.this.placement.getRequestHierarchyNumber(), MediationAdRequest.this.placement.getRequestHierarchyInterval(), MediationAdRequest.this.requestWaitingPool, MediationAdRequest.this.requestingPool);
                        }

                     }
                  }
               }
            };
            ThreadHelper.postUiThread(overtimeRunnable, overLoadTime);
            return overtimeRunnable;
         }
      }
   }

   /**
    * Returns null when the interval is -1. Otherwise, after interval ms the next batch is released
    * even though units of the current batch may still be requesting.
    */
   private Runnable scheduleHierarchyOvertime(final Integer level, final long interval, final int hierarchyNumber) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{level, new Long(interval), new Integer(hierarchyNumber)}, this, changeQuickRedirect, false, "a(Integer,long,int)", new Class[]{Integer.class, Long.TYPE, Integer.TYPE}, Runnable.class);
      if(result.isSupported) {
         return (Runnable)result.result;
      } else {
         if(interval == -1L) {
            return null;
         } else {
            Runnable overtimeRunnable = new Runnable() {
               public static ChangeQuickRedirect changeQuickRedirect;

               public void run() {
                  if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                     synchronized(MediationAdRequest.this) {
                        if(MediationAdRequest.this.timedOut) {
                           return;
                        }

                        // Drops this level's own map entry before releasing the next batch.
                        MediationAdRequest.this.cancelHierarchyOvertime(level.intValue());
                        // A success may have arrived while this runnable was queued; nothing more
                        // should start then.
                        if(MediationAdRequest.this.returned) {
                           return;
                        }

                        LogUtil.i("PlacementId:" + MediationAdRequest.this.placementId + "," + "addAdSourceToRequestingPool from hierarchyOvertimeLoad");
                        MediationAdRequest.this.addAdSourcesToRequesting(hierarchyNumber, interval, MediationAdRequest.this.requestWaitingPool, MediationAdRequest.this.requestingPool);
                     }
                  }
               }
            };
            ThreadHelper.postUiThread(overtimeRunnable, interval);
            return overtimeRunnable;
         }
      }
   }

   /**
    * Removes and unposts the timer for the given level; does nothing if that level has none, for
    * example after onSuccess already cancelled it.
    */
   private void cancelHierarchyOvertime(int level) {
      if(!PatchProxy.proxy(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, "a(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
         Runnable runnable = this.hierarchyOvertimeRunnables.get(Integer.valueOf(level));
         if(runnable != null) {
            ThreadHelper.removeUiThread(runnable);
            this.hierarchyOvertimeRunnables.remove(Integer.valueOf(level));
         }
      }
   }

   /**
    * Cancels the current level's interval timer, increments the level and schedules the new
    * level's timer, then on a worker thread moves up to hierarchyNumber units from the front of
    * waitingPool to requestPool and starts each. With 5 units and a batch size of 2, calls take
    * units 0-1, then 2-3, then 4; once both pools are empty, the next call calls finishAndCallback
    * instead.
    */
   private synchronized void addAdSourcesToRequesting(final int hierarchyNumber, final long interval, final List<AdPlacement.AdUnit> waitingPool, final List<AdPlacement.AdUnit> requestPool) {
      if(!PatchProxy.proxy(new Object[]{new Integer(hierarchyNumber), new Long(interval), waitingPool, requestPool}, this, changeQuickRedirect, false, "a(int,long,List,List)", new Class[]{Integer.TYPE, Long.TYPE, List.class, List.class}, Void.TYPE).isSupported) {
         if(this.timedOut) {
            return;
         }

         this.cancelHierarchyOvertime(this.hierarchyLevel);
         // Pre-increment so the runnable and the map key below both use the new level.
         Runnable overtimeRunnable = this.scheduleHierarchyOvertime(Integer.valueOf(++this.hierarchyLevel), interval, hierarchyNumber);
         if(overtimeRunnable != null) {
            this.hierarchyOvertimeRunnables.put(Integer.valueOf(this.hierarchyLevel), overtimeRunnable);
            LogUtil.i("PlacementId:" + this.placementId + "," + "mHierarchyOverTimeRunnableMap put hierarchyOverTimeRunnable, mHierarchyLevel: " + this.hierarchyLevel);
         }

         ThreadHelper.postWorkThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  synchronized(MediationAdRequest.this) {
                     // Checked again on the worker thread because a success or timeout may have
                     // returned the request after this task was posted.
                     if(!MediationAdRequest.this.returned) {
                        if(!MediationAdRequest.this.hasFinishAllRequest()) {
                           List<AdPlacement.AdUnit> units = new ArrayList<>();
                           // The subList view is copied first because removeAll below changes
                           // waitingPool and would invalidate a view. removeAll also drops any
                           // other waiting element equal to a taken unit.
                           units.addAll(waitingPool.subList(0, Math.min(hierarchyNumber, waitingPool.size())));
                           waitingPool.removeAll(units);
                           requestPool.addAll(units);
                           LogUtil.i("PlacementId:" + MediationAdRequest.this.placementId + "," + "addAdSourceToRequestingPool:start to request: waiting size:" + waitingPool.size() + "; requesting size:" + requestPool.size());

                           for(AdPlacement.AdUnit unit : units) {
                              // Each unit is started while still holding the instance lock, so
                              // pool changes by callbacks wait until the whole batch has been
                              // started.
                              MediationAdRequest.this.startAdSourceRequest(unit);
                           }
                        } else {
                           LogUtil.i("PlacementId:" + MediationAdRequest.this.placementId + "," + "addAdSourceToRequestingPool onErrorCallbackToDeveloper");
                           // Reached when both pools are empty, meaning every unit has been tried
                           // without a delivered result.
                           MediationAdRequest.this.finishAndCallback();
                        }
                     } else {
                        LogUtil.i("PlacementId:" + MediationAdRequest.this.placementId + "," + "addAdSourceToRequestingPool(Has been returned):start to request: waiting size:" + waitingPool.size() + "; requesting size:" + requestPool.size());
                     }

                  }
               }
            }
         });
      }
   }

   /**
    * Posts the shared total-timeout runnable; cancel, notifyLoadSuccess and finishAndCallback
    * remove the same instance.
    */
   private void scheduleTotalOvertime(long totalOverLoadTime) {
      if(!PatchProxy.proxy(new Object[]{new Long(totalOverLoadTime)}, this, changeQuickRedirect, false, "a(long)", new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
         ThreadHelper.postUiThread(this.totalOvertimeRunnable, totalOverLoadTime);
      }
   }

   /**
    * Does nothing unless the load state has a helper with tracking info. Otherwise it records one
    * show in the per-format/placement/unit limit counter and in both the placement and unit
    * show-interval records.
    */
   private void recordShowLimits(Context context, AdLoadState loadState) {
      if(!PatchProxy.proxy(new Object[]{context, loadState}, this, changeQuickRedirect, false, "a(Context,a)", new Class[]{Context.class, AdLoadState.class}, Void.TYPE).isSupported) {
         if(loadState != null && loadState.getHelper() != null && loadState.getHelper().getTrackingInfo() != null) {
            AdTrackingInfo trackingInfo = loadState.getHelper().getTrackingInfo();
            AdLimitManager.getInstance(context).saveForShow(trackingInfo.getFormat(), trackingInfo.getPlacementId(), trackingInfo.getAdUnitId());
            ShowIntervalManager.getInstance().savePlacementShow(context, trackingInfo.getPlacementId());
            ShowIntervalManager.getInstance().saveUnitShow(context, trackingInfo.getPlacementId(), trackingInfo.getAdUnitId());
         }

      }
   }

   /**
    * Sets returned before anything else so queued batch releases and later successes stop. Fill
    * time here is measured from startRequest, not from the unit's own start. An empty or null bean
    * list is passed to onAdLoaded as a null array, and onFinished runs even when callbacks are
    * silenced.
    */
   private void notifyLoadSuccess(AdParam.Base base, AdPlacement.AdUnit unit, List<AdNativeBean> nativeBeans) {
      if(!PatchProxy.proxy(new Object[]{base, unit, nativeBeans}, this, changeQuickRedirect, false, "a(AdParam$Base,AdPlacement$AdUnit,List)", new Class[]{AdParam.Base.class, AdPlacement.AdUnit.class, List.class}, Void.TYPE).isSupported) {
         this.returned = true;
         Runnable overtimeRunnable = this.totalOvertimeRunnable;
         if(overtimeRunnable != null) {
            ThreadHelper.removeUiThread(overtimeRunnable);
         }

         long fillTime = System.currentTimeMillis() - this.requestStartTime;
         AdTrackingInfo trackingInfo = AdTrackingFactory.createTrackingInfo(this.sceneName, this.placementId, this.placement, base.getAdProviderType().name(), this.providerNames, this.hierarchyLevel, this.preload, this.hybridType);
         trackingInfo.setLoad(true);
         trackingInfo.setFillTime(fillTime);
         TrackingManager.getInstance(this.appContext).track(5, trackingInfo);
         // The holder registered for this placement, if any, is told of the load before the
         // subclass callback runs.
         BaseAdLoader adHolder = AdSessionStore.getInstance().getAdHolder(this.placementId);
         if(adHolder != null) {
            adHolder.onLoaded();
         }

         if(!this.silenced) {
            AdNativeBean[] beans = null;
            if(nativeBeans != null && !nativeBeans.isEmpty()) {
               beans = new AdNativeBean[nativeBeans.size()];
               nativeBeans.toArray(beans);
            }

            this.onAdLoaded(base, unit, unit.getAdProviderType(), beans);
         }

         this.onFinished();
      }
   }

   /**
    * Removes by equals; synchronized because callbacks and the unit timer can call it from
    * different threads.
    */
   private synchronized void removeFromRequesting(AdPlacement.AdUnit unit) {
      if(!PatchProxy.proxy(new Object[]{unit}, this, changeQuickRedirect, false, "a(AdPlacement$AdUnit)", new Class[]{AdPlacement.AdUnit.class}, Void.TYPE).isSupported) {
         this.requestingPool.remove(unit);
      }
   }

   /**
    * Stores the unit's param under its provider_unit key, then starts the load on the UI thread
    * with a LoadCallback bound to this helper, so results come back through onSuccess or
    * onHelperFailed. The debug manager is used only when both test-mode flags are set.
    */
   private void handleLoadAd(final BaseHelper helper, final AdPlacement.AdUnit unit, final AdParam.Base base) {
      if(!PatchProxy.proxy(new Object[]{helper, unit, base}, this, changeQuickRedirect, false, "a(BaseHelper,AdPlacement$AdUnit,AdParam$Base)", new Class[]{BaseHelper.class, AdPlacement.AdUnit.class, AdParam.Base.class}, Void.TYPE).isSupported) {
         // The weak context has been cleared, so the unit fails with "502" without loading.
         if(this.contextRef.get() == null) {
            this.onUnitFailed(helper, unit, AdErrorFactory.createError("502", "", ""));
         } else {
            final Context context = this.contextRef.get();
            if(context == null) {
               this.onUnitFailed(helper, unit, AdErrorFactory.createError("306", "", "Request Context is null! Please check the Ad init Context."));
            } else {
               this.paramsByUnit.put(unit.getAdProviderType().name() + "_" + unit.getUnitId(), base);
               ThreadHelper.postUiThread(new Runnable() {
                  public static ChangeQuickRedirect changeQuickRedirect;

                  public void run() {
                     if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        try {
                           if(JalnoRenAd.getInstance().getAdConfig().isTestMode() && JalnoRenAd.getInstance().getAdConfig().isAppSourceTestMode()) {
                              LogUtil.e("handleLoadAd loadAd in TestMode");
                              AdDebugManager.getInstance().loadAd(context, base, unit, new LoadCallback(helper));
                           } else {
                              LogUtil.i("PlacementId:" + MediationAdRequest.this.placementId + "," + "handleLoadAd loadAd begin");
                              MediationAdRequest.this.loadAd2(context, base, new LoadCallback(helper));
                           }
                        } catch (Throwable throwable) {
                           // An exception thrown synchronously by the load call becomes an
                           // ordinary unit failure with code "306" and the exception's message.
                           MediationAdRequest.this.onUnitFailed(helper, unit, AdErrorFactory.createError("306", "", throwable.getMessage()));
                        }

                     }
                  }
               });
            }
         }
      }
   }

   /**
    * Removes the unit from the requesting pool and destroys the helper on the UI thread. With a
    * helper it records the error, fail time, tracking and analytics once per unit; without one it
    * reports a bare tracking info with zero duration. If the requesting pool is then empty, the
    * next batch is released.
    */
   private synchronized void onUnitFailed(final BaseHelper helper, AdPlacement.AdUnit unit, AdError error) {
      if(!PatchProxy.proxy(new Object[]{helper, unit, error}, this, changeQuickRedirect, false, "a(BaseHelper,AdPlacement$AdUnit,AdError)", new Class[]{BaseHelper.class, AdPlacement.AdUnit.class, AdError.class}, Void.TYPE).isSupported) {
         this.removeFromRequesting(unit);
         ThreadHelper.postUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  if(helper != null) {
                     helper.destroy();
                  }

               }
            }
         });
         if(helper != null) {
            AdTrackingInfo trackingInfo = helper.getTrackingInfo();
            String adUnitId = trackingInfo.getAdUnitId();
            // Failure for a unit already marked finished, by success or by failPendingEntries, is
            // ignored. Returning here also skips the batch release at the end.
            if(this.isUnitFinished(adUnitId)) {
               return;
            }

            this.defaultError.putNetworkErrorMsg(trackingInfo.getAdUnitId(), trackingInfo.getAdProviderType(), error);
            // Stamps the fail time for this unit with RequestFailIntervalManager.
            RequestFailIntervalManager.getInstance().putFailTime(adUnitId, System.currentTimeMillis());
            // Set by startAdSourceRequest just before the load was started, so a helper-backed
            // failure finds it.
            long startTime = this.requestStartTimes.get(adUnitId).longValue();
            boolean overtimeCancelled = false;
            Runnable overtimeRunnable = this.unitOvertimeRunnables.get(adUnitId);
            if(overtimeRunnable != null) {
               ThreadHelper.removeUiThread(overtimeRunnable);
               this.unitOvertimeRunnables.remove(adUnitId);
               overtimeCancelled = true;
            }

            // Load status 1 is set only when the failure arrived before the unit timer fired; a
            // fired timer has already removed its map entry.
            if(overtimeCancelled) {
               trackingInfo.setLoadStatus(1);
            }

            this.putTrackingEntry(adUnitId, trackingInfo, true);
            TrackingLogger.logTrackingInfo(trackingInfo, "request_result", "fail", error.printStackTrace());
            TrackingManager.getInstance(this.appContext).track(4, trackingInfo);
            AdEventTracker.reportFailure(trackingInfo, 0, error, System.currentTimeMillis() - startTime);
            // Must build the same key as handleLoadAd, or analytics for this failure is skipped.
            AdParam.Base base = this.paramsByUnit.get(unit.getAdProviderType().name() + "_" + unit.getUnitId());
            if(base != null) {
               AnalyticsManager.getInstance().getAnalytics().fail(base, 0, error.printStackTrace(), System.currentTimeMillis() - startTime);
            }
         } else {
            TrackingLogger.logAdUnit(unit, "request_result", "fail", error.printStackTrace());
            AdTrackingInfo trackingInfo = new AdTrackingInfo();
            trackingInfo.setAdUnitId(unit.getUnitId());
            trackingInfo.setAdProviderType(unit.getAdProviderType().name());
            TrackingManager.getInstance(this.appContext).track(4, trackingInfo);
            AdEventTracker.reportFailure(trackingInfo, 0, error, 0L);
            AdParam.Base base = this.paramsByUnit.get(unit.getAdProviderType().name() + "_" + unit.getUnitId());
            if(base != null) {
               AnalyticsManager.getInstance().getAnalytics().fail(base, 0, error.printStackTrace(), 0L);
            }
         }

         // Without this release, a batch whose units all fail before the interval timer fires
         // would wait for that timer.
         if(this.requestingPool.isEmpty()) {
            LogUtil.i("PlacementId:" + this.placementId + "," + "addAdSourceToRequestingPool from onAdError");
            this.addAdSourcesToRequesting(this.placement.getRequestHierarchyNumber(), this.placement.getRequestHierarchyInterval(), this.requestWaitingPool, this.requestingPool);
         }

      }
   }

   /**
    * Requires a non-null helper, since the unit is read from it.
    */
   private synchronized void onHelperFailed(BaseHelper helper, AdError error) {
      if(!PatchProxy.proxy(new Object[]{helper, error}, this, changeQuickRedirect, false, "a(BaseHelper,AdError)", new Class[]{BaseHelper.class, AdError.class}, Void.TYPE).isSupported) {
         this.onUnitFailed(helper, helper.getAdUnit(), error);
      }
   }

   /**
    * Creates the entry for a unit on first use and afterwards updates the existing entry object in
    * place.
    */
   private void putTrackingEntry(String adUnitId, AdTrackingInfo trackingInfo, boolean finished) {
      if(!PatchProxy.proxy(new Object[]{adUnitId, trackingInfo, new Byte(finished ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "a(String,AdTrackingInfo,boolean)", new Class[]{String.class, AdTrackingInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
         MediationAdRequest.TrackingEntry entry = this.trackingEntries.get(adUnitId);
         if(entry == null) {
            MediationAdRequest.TrackingEntry newEntry = new MediationAdRequest.TrackingEntry(trackingInfo, finished);
            this.trackingEntries.put(adUnitId, newEntry);
         } else {
            entry.trackingInfo = trackingInfo;
            entry.finished = finished;
         }

      }
   }

   /**
    * Unknown units count as unfinished, so callbacks for them are processed.
    */
   private boolean isUnitFinished(String adUnitId) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{adUnitId}, this, changeQuickRedirect, false, "a(String)", new Class[]{String.class}, Boolean.TYPE);
      if(result.isSupported) {
         return ((Boolean)result.result).booleanValue();
      } else {
         if(this.trackingEntries.containsKey(adUnitId)) {
            MediationAdRequest.TrackingEntry entry = this.trackingEntries.get(adUnitId);
            if(entry != null && entry.finished) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Records the unit as the current provider, builds its tracking info, clones the placement
    * param for it and asks the loaded provider for a helper. Without a helper (no provider or a
    * failed clone) the unit fails with "302" and returns. Otherwise it prepares and tracks the
    * helper, arms the unit timer and starts the load.
    */
   private void startAdSourceRequest(AdPlacement.AdUnit unit) {
      if(!PatchProxy.proxy(new Object[]{unit}, this, changeQuickRedirect, false, "b(AdPlacement$AdUnit)", new Class[]{AdPlacement.AdUnit.class}, Void.TYPE).isSupported) {
         LogUtil.i("PlacementId:" + this.placementId + "," + "startAdSourceRequest: adProviderType:" + unit.getAdProviderType() + ",unitId:" + unit.getUnitId());
         this.providerType = unit.getAdProviderType();
         this.hybridType = unit.getHybridType();
         AdTrackingInfo trackingInfo = AdTrackingFactory.createTrackingInfo(this.sceneName, this.placementId, this.placement, this.providerType.getName(), this.providerNames, this.placement.getRequestHierarchyNumber(), this.preload, this.hybridType);
         AdParam.Base unitParam = this.cloneParamForUnit(AdSessionStore.getInstance().getBaseParam(this.placementId), unit);
         Context context = this.contextRef.get();
         BaseAdProvider provider = AdProviderLoader.loadAdProvider(context, this.providerType);
         BaseHelper helper = null;
         if(provider != null && unitParam != null) {
            helper = provider.getBaseHelper(context, unitParam);
         }

         if(helper == null) {
            AdError error = AdErrorFactory.createError("302", "", this.providerType + " does not exist!");
            // Recorded here because onUnitFailed with a null helper skips putNetworkErrorMsg.
            this.defaultError.putNetworkErrorMsg(unit.unitId, trackingInfo.getAdProviderType(), error);
            this.onUnitFailed(helper, unit, error);

            try {
               // Reporting problems must not stop the failure path, so any Throwable from the
               // detail report is swallowed.
               AdEventTracker.reportFailureDetail(this.sceneName, this.placementId, unit.getUnitId(), this.placement.getFormat(), this.hierarchyLevel, 0, error, 0L);
            } catch (Throwable ignored) {
               // failures while reporting are ignored
            }

            return;
         }

         AdTrackingFactory.prepareHelper(this.appContext, helper, trackingInfo, unit, this.hierarchyLevel);
         TrackingManager.getInstance(this.appContext).track(2, trackingInfo);
         TrackingLogger.logTrackingInfo(trackingInfo, "request", "start", "");
         Runnable overtimeRunnable = this.scheduleUnitOvertime(unit, unit.getUnitOverLoadTime());
         if(overtimeRunnable != null) {
            this.unitOvertimeRunnables.put(unit.unitId, overtimeRunnable);
         }

         // The unfinished entry and start time must exist before handleLoadAd, because callbacks
         // and the unit timer look both up.
         this.putTrackingEntry(trackingInfo.getAdUnitId(), trackingInfo, false);
         this.requestStartTimes.put(unit.unitId, System.currentTimeMillis());
         this.handleLoadAd(helper, unit, unitParam);
      }
   }

   /**
    * True only when no unit is waiting and none is requesting; units that left through a unit
    * timeout count as done.
    */
   private synchronized boolean hasFinishAllRequest() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c()", new Class[0], Boolean.TYPE);
      if(result.isSupported) {
         return ((Boolean)result.result).booleanValue();
      } else {
         LogUtil.i("PlacementId:" + this.placementId + "," + "hasFinishAllRequest:" + "requestHierarchyNumberLimit: " + this.placement.getRequestHierarchyNumber() + "," + "requestWaitingPool: " + this.requestWaitingPool.size() + "," + "requestingPool: " + this.requestingPool.size());
         return this.requestWaitingPool.size() == 0 && this.requestingPool.size() == 0;
      }
   }

   /**
    * Marks the request returned, cancels the total timer, reports defaultError with an empty
    * provider name, and calls onAdFailed with the last started provider type (null if none
    * started) unless silenced. onFinished is called in every case.
    */
   private void finishAndCallback() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f()", new Class[0], Void.TYPE).isSupported) {
         this.returned = true;
         Runnable overtimeRunnable = this.totalOvertimeRunnable;
         if(overtimeRunnable != null) {
            ThreadHelper.removeUiThread(overtimeRunnable);
         }

         AdTrackingInfo trackingInfo = AdTrackingFactory.createTrackingInfo(this.sceneName, this.placementId, this.placement, "", this.providerNames, this.hierarchyLevel, this.preload, this.hybridType);
         AdEventTracker.reportError(trackingInfo, this.defaultError);
         if(!this.silenced) {
            this.onAdFailed(this.providerType, this.defaultError);
         }

         this.onFinished();
      }
   }

   /**
    * Touches only the total timer and the tracking entries: unfinished units are failed with the
    * non-overtime code and marked finished, so their later callbacks are ignored.
    */
   public void cancel() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a()", new Class[0], Void.TYPE).isSupported) {
         this.cancelTotalOvertime();
         this.failPendingEntries(false);
      }
   }

   /**
    * Runs on a worker thread; loadState must carry a helper because its tracking info is read
    * without a null check. The show time is taken before the limit counters are written and is
    * passed to the delayed tracking event.
    */
   public void showAd(final Activity activity, AdParam.Base base, final AdLoadState loadState) {
      if(!PatchProxy.proxy(new Object[]{activity, base, loadState}, this, changeQuickRedirect, false, "a(Activity,AdParam$Base,a)", new Class[]{Activity.class, AdParam.Base.class, AdLoadState.class}, Void.TYPE).isSupported) {
         ThreadHelper.postWorkThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                  AdTrackingInfo trackingInfo = loadState.getHelper().getTrackingInfo();
                  long showTime = System.currentTimeMillis();
                  if(trackingInfo != null) {
                     AdTrackingFactory.fillShowTimes(MediationAdRequest.this.appContext, trackingInfo);
                  }

                  MediationAdRequest.this.recordShowLimits(activity, loadState);
                  TrackingManager.getInstance(MediationAdRequest.this.appContext).trackWithDelay(7, trackingInfo, showTime);
               }
            }
         });
      }
   }

   /**
    * Empties the list and both param maps; later failures then skip analytics because no param is
    * found for their unit.
    */
   public void clearParams(Context context) {
      if(!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "a(Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
         this.baseParams.clear();
         this.paramStartTimes.clear();
         this.paramsByUnit.clear();
      }
   }

   /**
    * Called from handleLoadAd on the UI thread; here it only records the param and its start time
    * through recordParam.
    */
   public void loadAd2(Context context, AdParam.Base base, LoadCallback callback) {
      if(!PatchProxy.proxy(new Object[]{context, base, callback}, this, changeQuickRedirect, false, "a(Context,AdParam$Base,b$h)", new Class[]{Context.class, AdParam.Base.class, LoadCallback.class}, Void.TYPE).isSupported) {
         this.recordParam(base);
      }
   }

   /**
    * Forwards the show request for this param to the current analytics instance.
    */
   public void requestShow(AdParam.Base base) {
      if(!PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, "a(AdParam$Base)", new Class[]{AdParam.Base.class}, Void.TYPE).isSupported) {
         AnalyticsManager.getInstance().getAnalytics().requstShow(base);
      }
   }

   public abstract void onAdLoaded(AdParam.Base base, AdPlacement.AdUnit unit, AdProviderType providerType, AdNativeBean... nativeBeans);

   /**
    * Ignores units already finished and measures fill time from the unit's own start. It removes
    * the unit from the pool and cancels the current interval timer so no further batch is released
    * by time. The helper is cached for the placement; only the first success while not returned
    * reaches notifyLoadSuccess, and units still in flight keep running.
    */
   public synchronized void onSuccess(AdParam.Base base, BaseHelper helper, List<AdNativeBean> nativeBeans) {
      if(!PatchProxy.proxy(new Object[]{base, helper, nativeBeans}, this, changeQuickRedirect, false, "a(AdParam$Base,BaseHelper,List)", new Class[]{AdParam.Base.class, BaseHelper.class, List.class}, Void.TYPE).isSupported) {
         AdTrackingInfo trackingInfo = helper.getTrackingInfo();
         String adUnitId = helper.getTrackingInfo().getAdUnitId();
         if(this.isUnitFinished(adUnitId)) {
            return;
         }

         Long startTime = this.requestStartTimes.get(adUnitId);
         if(startTime != null) {
            trackingInfo.setFillTime(System.currentTimeMillis() - startTime);
         }

         AdPlacement.AdUnit adUnit = helper.getAdUnit();
         this.removeFromRequesting(adUnit);
         this.cancelHierarchyOvertime(this.hierarchyLevel);
         // A fill is reported only for units with a configured timeout (not -1) and a positive
         // fill time; fill time stays unset when no start time was recorded.
         if(helper.getAdUnit().getUnitOverLoadTime() != -1L && trackingInfo.getFillTime() > 0L) {
            AdEventTracker.reportFill(trackingInfo);
         }

         boolean overtimeCancelled = false;
         Runnable overtimeRunnable = this.unitOvertimeRunnables.get(adUnitId);
         if(overtimeRunnable != null) {
            ThreadHelper.removeUiThread(overtimeRunnable);
            this.unitOvertimeRunnables.remove(adUnitId);
            overtimeCancelled = true;
         }

         // As in onUnitFailed, load status 1 marks a success that arrived before the unit timer
         // fired.
         if(overtimeCancelled) {
            trackingInfo.setLoadStatus(1);
         }

         this.putTrackingEntry(adUnitId, trackingInfo, true);
         HelperCache.getInstance().saveHelper(this.placementId, helper, base);
         TrackingManager.getInstance(this.appContext).track(3, trackingInfo);
         TrackingLogger.logTrackingInfo(trackingInfo, "request_result", "success", "");
         Long paramStartTime = this.paramStartTimes.get(base);
         if(paramStartTime != null) {
            AnalyticsManager.getInstance().getAnalytics().fill(base, System.currentTimeMillis() - paramStartTime);
         }

         if(!this.returned) {
            this.notifyLoadSuccess(base, adUnit, nativeBeans);
         }

      }
   }

   public abstract void onAdFailed(AdProviderType providerType, AdError error);

   /**
    * Appends the units to the waiting pool, resets batch state and clears helpers cached for the
    * placement. It then builds providerNames, so units of providers A, B, A give "A,B,A", records
    * the start time, arms the total timer and releases the first batch.
    */
   public void startRequest(String placementId, String sceneName, AdPlacement placement, List<AdPlacement.AdUnit> units) {
      if(!PatchProxy.proxy(new Object[]{placementId, sceneName, placement, units}, this, changeQuickRedirect, false, "a(String,String,AdPlacement,List)", new Class[]{String.class, String.class, AdPlacement.class, List.class}, Void.TYPE).isSupported) {
         this.requestWaitingPool.addAll(units);
         this.requestingPool.clear();
         this.sceneName = sceneName;
         this.placementId = placementId;
         this.placement = placement;
         this.providerNames = "";
         // Clears helpers cached by an earlier request for this placement, so onSuccess only adds
         // helpers from this request.
         HelperCache.getInstance().clearPlacement(placementId);
         this.hierarchyLevel = 0;
         this.hierarchyOvertimeRunnables.clear();

         for(int index = 0; index < units.size(); ++index) {
            if(index > 0) {
               this.providerNames = this.providerNames + ",";
            }

            String providerName = units.get(index).getAdProviderType().name();
            this.providerNames = this.providerNames + providerName;
         }

         this.requestStartTime = System.currentTimeMillis();
         this.scheduleTotalOvertime(this.placement.getTotalOverLoadTime());
         LogUtil.i("PlacementId:" + this.placementId + "," + "addAdSourceToRequestingPool from startToRequestMediationAd");
         this.addAdSourcesToRequesting(placement.getRequestHierarchyNumber(), placement.getRequestHierarchyInterval(), this.requestWaitingPool, this.requestingPool);
      }
   }

   public void setPreload(boolean preload) {
      this.preload = preload;
   }

   /**
    * Returns the live list, so changes by the caller affect this request.
    */
   public List<AdParam.Base> getBaseParams() {
      return this.baseParams;
   }

   /**
    * Records the param and the time it was seen; onSuccess looks up that time by the same param
    * object for fill analytics.
    */
   public void recordParam(AdParam.Base base) {
      if(!PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, "b(AdParam$Base)", new Class[]{AdParam.Base.class}, Void.TYPE).isSupported) {
         this.baseParams.add(base);
         this.paramStartTimes.put(base, System.currentTimeMillis());
      }
   }

   /**
    * For each unfinished entry: sets load status 2, builds error "301" when overtime or "311"
    * otherwise, adds it to defaultError, marks the entry finished and reports the failure.
    * Analytics receive fail type 1 for overtime, otherwise 2, with elapsed time 0 when no start
    * time exists.
    */
   public void failPendingEntries(boolean overtime) {
      if(!PatchProxy.proxy(new Object[]{new Byte(overtime ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "b(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
         for(String adUnitId : this.trackingEntries.keySet()) {
            MediationAdRequest.TrackingEntry entry = this.trackingEntries.get(adUnitId);
            Long startTime = this.requestStartTimes.get(adUnitId);
            if(!entry.finished) {
               AdTrackingInfo trackingInfo = entry.trackingInfo;
               trackingInfo.setLoadStatus(2);
               AdError error = AdErrorFactory.createError(overtime ? "301" : "311", "", "");
               this.defaultError.putNetworkErrorMsg(trackingInfo.getAdUnitId(), trackingInfo.getAdProviderType(), error);
               entry.finished = true;
               TrackingLogger.logTrackingInfo(entry.trackingInfo, "request_result", "fail", error.printStackTrace());
               TrackingManager.getInstance(this.appContext).track(6, trackingInfo);
               long elapsed = 0L;
               AdEventTracker.reportFailure(trackingInfo, 1, error, startTime != null ? System.currentTimeMillis() - startTime.longValue() : 0L);
               AdParam.Base base = this.paramsByUnit.get(trackingInfo.getAdProviderType() + "_" + trackingInfo.getAdUnitId());
               if(base != null) {
                  IAnalyticsEvent analytics = AnalyticsManager.getInstance().getAnalytics();
                  int failType = overtime ? 1 : 2;
                  String errorMessage = error.printStackTrace();
                  if(startTime != null) {
                     elapsed = System.currentTimeMillis() - startTime;
                  }

                  analytics.fail(base, failType, errorMessage, elapsed);
               }
            }
         }
      }
   }

   /**
    * True once a result is returned, or when nothing waits and no unit timer is pending; units
    * without a timer (timeout -1) that are still loading do not keep this false.
    */
   public boolean isFinished() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d()", new Class[0], Boolean.TYPE);
      if(result.isSupported) {
         return ((Boolean)result.result).booleanValue();
      } else {
         return this.returned || this.requestWaitingPool.size() == 0 && this.unitOvertimeRunnables.size() == 0;
      }
   }

   /**
    * Only stops the subclass load and failure callbacks; the request itself keeps running.
    */
   public void disableCallbacks() {
      this.silenced = true;
   }

   /**
    * Removes only the total-timeout runnable; unit and interval timers are left posted.
    */
   public void cancelTotalOvertime() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "g()", new Class[0], Void.TYPE).isSupported) {
         Runnable overtimeRunnable = this.totalOvertimeRunnable;
         if(overtimeRunnable != null) {
            ThreadHelper.removeUiThread(overtimeRunnable);
         }

      }
   }

   /**
    * Called after both success and final failure, including when callbacks are silenced.
    */
   public abstract void onFinished();

   /**
    * Per-unit pair of the latest tracking info and whether the unit has been resolved.
    */
   class TrackingEntry {
      AdTrackingInfo trackingInfo;
      boolean finished;

      TrackingEntry(AdTrackingInfo trackingInfo, boolean finished) {
         this.trackingInfo = trackingInfo;
         this.finished = finished;
      }
   }

   /**
    * Binds one helper to its load so results are routed back with that helper; the private
    * constructor means only this class creates instances.
    */
   public class LoadCallback {
      public static ChangeQuickRedirect changeQuickRedirect;
      BaseHelper helper;

      private LoadCallback(BaseHelper helper) {
         this.helper = helper;
      }

      public void onSuccess(AdParam.Base base, AdNativeBean... nativeBeans) {
         if(!PatchProxy.proxy(new Object[]{base, nativeBeans}, this, changeQuickRedirect, false, "a(AdParam$Base,AdNativeBean[])", new Class[]{AdParam.Base.class, AdNativeBean[].class}, Void.TYPE).isSupported) {
            // Varargs beans become a list; a null array stays null, and onSuccess passes that on
            // to notifyLoadSuccess.
            MediationAdRequest.this.onSuccess(base, this.helper, nativeBeans != null ? Arrays.asList(nativeBeans) : null);
         }
      }

      public void onFail(AdError error) {
         if(!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, "a(AdError)", new Class[]{AdError.class}, Void.TYPE).isSupported) {
            // The unit is taken from the bound helper, so failures here always go through the
            // helper-backed branch of onUnitFailed.
            MediationAdRequest.this.onHelperFailed(this.helper, error);
         }

      }
   }
}
