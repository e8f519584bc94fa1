/*
 * Supplies a splash skip control: it builds the view, gives layout params for a container, and is
 * passed the countdown time.
 */
package com.ralbetec.jalnoren.ad.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IBaseSplashSkipView {


    void handleCountdown(int time);

    View getSkipView(Context context);

    ViewGroup.LayoutParams getLayoutParams(ViewGroup container);
}
