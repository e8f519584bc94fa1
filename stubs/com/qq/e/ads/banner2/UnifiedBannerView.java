// Stand-in for the Tencent GDT ad SDK's UnifiedBannerView: loadAD fills it with a plain banner from the
// slot id; it reports exposure once it is in a container, and click and close.
package com.qq.e.ads.banner2;

import adsdkstub.StubAds;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String slotId;
    private final UnifiedBannerADListener listener;
    private boolean received;
    private boolean exposed;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String slotId, UnifiedBannerADListener listener) {
        super(activity);
        this.slotId = slotId;
        this.listener = listener;
    }

    /**
     * Empty in this stub, so the banner never reloads; the GDT SDK refreshes it at the given
     * interval.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        StubAds.post(new Runnable() {
            public void run() {
                if (destroyed) return;
                if (!StubAds.fills(slotId)) {
                    listener.onNoAD(new AdError(5004, "no fill"));
                    return;
                }
                removeAllViews();
                addView(StubAds.adView(getContext(), "GDT banner " + slotId, new Runnable() {
                    public void run() { listener.onADClicked(); }
                }, new Runnable() {
                    public void run() {
                        removeAllViews();
                        listener.onADClosed();
                    }
                }), new LayoutParams(-1, -1));
                received = true;
                listener.onADReceive();
                expose();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        expose();
    }

    private void expose() {
        if (received && !exposed && !destroyed && getParent() != null) {
            exposed = true;
            listener.onADExposure();
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
