/*
 * Enforces a minimum time between ad shows, for a whole placement or for one ad unit within it, by
 * storing the last show time in SecurePrefs. savePlacementShow and saveUnitShow write the current
 * time under "AdShowInterval_" plus the placement; the unit form appends "_" and the unit id. The
 * two isInShowInterval overloads read the matching key and compare the elapsed time with the
 * configured interval. A stored time later than now is reset to the current time, and that check
 * reports no limit. Write failures are printed and otherwise ignored.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.strategy.tracking.SecurePrefs;

public class ShowIntervalManager {
    private static ShowIntervalManager instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static ShowIntervalManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "a()", new Class[0], ShowIntervalManager.class);
        if (proxy.isSupported) {
            return (ShowIntervalManager) proxy.result;
        }
        if(instance == null){
            instance = new ShowIntervalManager();
        }
        return instance;
    }

    /**
     * Writes on the calling thread, unlike saveUnitShow.
     */
    public void savePlacementShow(final Context context,String placement){
        if (PatchProxy.proxy(new Object[]{context, placement}, this, changeQuickRedirect, false, "a(Context,String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            SecurePrefs.putLong(context, "babybusadsdk", "AdShowInterval_" + placement, System.currentTimeMillis());
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as savePlacementShow but keyed per unit ("AdShowInterval_" + placement + "_" + unitId) and
     * written on a worker thread, so a read right after the call may still see the old time.
     */
    public void saveUnitShow(final Context context, final String placement, final String unitId){
        if (PatchProxy.proxy(new Object[]{context, placement, unitId}, this, changeQuickRedirect, false, "a(Context,String,String)", new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadHelper.postWorkThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    SecurePrefs.putLong(context, "babybusadsdk", "AdShowInterval_" + placement+ "_" + unitId, System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 广告最短间隔显示限制
     * @return true:被限制，false:不被限制
     */
    public boolean isInShowInterval(final Context context, String placement, AdPlacement.AdUnit unit) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, placement, unit}, this, changeQuickRedirect, false, "a(Context,String,AdPlacement$AdUnit)", new Class[]{Context.class, String.class, AdPlacement.AdUnit.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A missing unit or an interval of -1 means there is no unit-level limit.
        if (unit == null) {
            return false;
        }
        if (unit.getShowInterval() == -1) {
            return false;
        }

        // A unit never shown reads 0, so the elapsed time equals the current epoch time and the
        // check passes for any realistic interval.
        long lastShowTimeLong  = SecurePrefs.getLong(context, "babybusadsdk", "AdShowInterval_" + placement + "_" + unit.unitId, 0L);
        long intervalMillis = System.currentTimeMillis() - lastShowTimeLong;
        // The clock is behind the stored time. The stored time is reset to now, on a worker
        // thread, so later checks count from this point.
        if (intervalMillis < 0) {
            saveUnitShow(context, placement, unit.unitId);
            return false;
        }
        // Example: a show at 10 000 with an interval of 3 000 gives true at 12 000 (2 000 elapsed)
        // and false from 13 000 on.
        boolean limit = (System.currentTimeMillis() - lastShowTimeLong) < unit.getShowInterval();
        return limit;
    }

    /**
     * 广告最短间隔显示限制
     * @return true:被限制，false:不被限制
     */
    public boolean isInShowInterval(final Context context, String placement, AdPlacement placementBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, placement, placementBean}, this, changeQuickRedirect, false, "a(Context,String,AdPlacement)", new Class[]{Context.class, String.class, AdPlacement.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Unlike the unit overload, a missing placement config counts as limited.
        if (placementBean == null) {
            return true;
        }
        if (placementBean.getShowInterval() == -1) {
            return false;
        }

        long lastShowTimeLong  = SecurePrefs.getLong(context, "babybusadsdk", "AdShowInterval_" + placement, 0L);
        long intervalMillis = System.currentTimeMillis() - lastShowTimeLong;
        // The same clock-back handling as the unit overload, but the reset is written
        // synchronously.
        if (intervalMillis < 0) {
            savePlacementShow(context, placement);
            return false;
        }
        // The time comes from the placement-only key, so unit shows recorded by saveUnitShow do
        // not count toward this limit.
        boolean limit = (System.currentTimeMillis() - lastShowTimeLong) < placementBean.getShowInterval();
        return limit;
    }



}
