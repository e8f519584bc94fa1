/*
 * Default skip button, used when no custom one is given. It inflates a layout, keeps its TextView
 * with id time, and writes each countdown value there as plain digits. Null layout params leave
 * placement to the caller's default.
 */
package com.ralbetec.jalnoren.ad.core.internal.skipview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.IBaseSplashSkipView;
import com.ralbetec.jalnoren.ad.core.R;

public class SplashSkipView implements IBaseSplashSkipView {
    private TextView timeView;

    @Override
    public View getSkipView(Context context) {
        View skipView = View.inflate(context, R.layout.ad_core_layout_splash_skip_view, null);
        timeView = (TextView) skipView.findViewById(R.id.time);
        return skipView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams(ViewGroup parent) {
        return null;
    }

    @Override
    public void handleCountdown(int time) {
        // Countdown values that arrive before getSkipView has run are ignored.
        if (timeView != null) {
            timeView.setText(String.valueOf(time));
        }
    }
}
