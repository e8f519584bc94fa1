// Stand-in for Huawei ads' BannerView: loads from its ad ID, shows a plain banner, reports load,
// failure, impression (once attached) and click to its AdListener. It has no auto refresh, so pause and
// resume have nothing to hold; destroy drops the banner and its listener.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;

public class BannerView extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String adId;
    private BannerAdSize adSize;
    private AdListener adListener;
    private boolean loaded;
    private boolean impressed;

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The AdParam is ignored in this stub, and the banner is built locally after a post to the
     * main thread; Huawei ads sends the request with that param's targeting.
     */
    public void loadAd(AdParam param) {
        MAIN.post(new Runnable() {
            public void run() {
                if (adListener == null) return;
                if (!HwAds.isInitialized()) {
                    adListener.onAdFailed(AdParam.ErrorCode.INNER);
                    return;
                }
                if (TextUtils.isEmpty(adId) || adSize == null) {
                    adListener.onAdFailed(AdParam.ErrorCode.INVALID_REQUEST);
                    return;
                }
                TextView text = new TextView(getContext());
                text.setText("Huawei banner " + adId);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(0xFF202020);
                text.setBackgroundColor(0xFFF0E3E3);
                text.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (adListener != null) adListener.onAdClicked();
                    }
                });
                removeAllViews();
                addView(text, new LayoutParams(-1, -1));
                loaded = true;
                adListener.onAdLoaded();
                impressIfAttached();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
        loaded = false;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impressIfAttached();
    }

    private void impressIfAttached() {
        if (loaded && !impressed && isAttachedToWindow() && adListener != null) {
            impressed = true;
            adListener.onAdImpression();
        }
    }
}
