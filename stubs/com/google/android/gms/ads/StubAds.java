// Part of the stand-in for Google Mobile Ads (com.google.android.gms.ads): main-thread delivery, the
// request check and the plain view an ad shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class StubAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StubAds() {
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Why a request for this unit cannot load, or null when it fills: the SDK wants a "ca-app-pub-N/N" unit once started. */
    static LoadAdError check(String adUnitId) {
        if (!MobileAds.isInitialized()) {
            return new LoadAdError(0, "Mobile Ads SDK is not initialized");
        }
        if (adUnitId == null || !adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
            return new LoadAdError(1, "Invalid ad unit ID");
        }
        return null;
    }

    /** The plain creative: its label; a tap on it is a click. */
    static TextView creative(Context context, String label, final Runnable onClick) {
        TextView text = new TextView(context);
        text.setText(label);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF202020);
        text.setBackgroundColor(0xFFE8F0E3);
        text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClick.run();
            }
        });
        return text;
    }
}
