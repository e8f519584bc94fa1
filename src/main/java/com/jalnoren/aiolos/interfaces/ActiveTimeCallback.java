/*
 * Called when timing ends. UsageTracker uses it to record foreground seconds.
 */
package com.jalnoren.aiolos.interfaces;

/**
 * 计时结束的回调
 */
public interface ActiveTimeCallback {
    void onStop();
}
