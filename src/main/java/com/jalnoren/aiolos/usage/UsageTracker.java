/*
 * Connects the app's foreground and background events to session bookkeeping. StateMonitor decides
 * when a session starts and how long each visit lasted, and SessionStore holds the session id.
 * ActiveDataStore is opened on every foreground and closed on every background.
 */
package com.jalnoren.aiolos.usage;

import android.content.Context;

import com.jalnoren.aiolos.SessionStore;
import com.jalnoren.aiolos.data.ActiveDataStore;
import com.jalnoren.aiolos.interfaces.ActiveTimeCallback;

/**
 * 用户使用时长统计入口: 应用回到前台时开始计时, 退到后台时记录本次前台时长
 */
public class UsageTracker {
    private static final UsageTracker instance = new UsageTracker();

    private final StateMonitor stateMonitor = new StateMonitor();
    private final Reporter reporter = new Reporter();
    private final ActiveTimeTracker activeTimeTracker = new ActiveTimeTracker();
    private long foregroundSeconds;

    private UsageTracker() {
        // onStop reads foregroundSeconds as onAppBackground last stored it, then clears
        // StateMonitor's new-session flag.
        activeTimeTracker.setCallback(new ActiveTimeCallback() {
            @Override
            public void onStop() {
                activeTimeTracker.recordForegroundTime(foregroundSeconds);
                stateMonitor.sessionRecorded();
            }
        });
    }

    public static UsageTracker getInstance() {
        return instance;
    }

    public StateMonitor getStateMonitor() {
        return stateMonitor;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public ActiveTimeTracker getActiveTimeTracker() {
        return activeTimeTracker;
    }

    public void onAppForeground(Context context) {
        ActiveDataStore.getInstance().open(context);
        // The new session id is stored in SessionStore before createSessionBean runs.
        if (stateMonitor.enterForeground(context.getApplicationContext())) {
            SessionStore.getInstance().createSessionId();
            activeTimeTracker.createSessionBean();
        }
    }

    public void onAppBackground() {
        // foregroundSeconds is stored before stop(), since the onStop callback reads it. close is
        // called last, so its task is queued behind work already submitted to the background
        // executor.
        foregroundSeconds = stateMonitor.enterBackground();
        activeTimeTracker.stop();
        ActiveDataStore.getInstance().close();
    }
}
