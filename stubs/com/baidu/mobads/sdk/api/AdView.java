// Stand-in for the Baidu mobads SDK's banner AdView: loads on creation, shows a plain banner once it is
// attached, reports click and close.
package com.baidu.mobads.sdk.api;

import adsdkstub.StubAds;

import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class AdView extends FrameLayout {
    private AdViewListener listener;
    private boolean ready;
    private boolean shown;
    private boolean destroyed;

    public AdView(Context context, AdSize size, final String placeId) {
        super(context);
        // The banner is built locally in a StubAds.post task, with fill decided by StubAds.fills,
        // rather than fetched from Baidu's ad server.
        StubAds.post(new Runnable() {
            public void run() {
                if (destroyed || listener == null) return;
                if (!StubAds.fills(placeId)) {
                    listener.onAdFailed("no fill");
                    return;
                }
                ready = true;
                addView(StubAds.adView(getContext(), "Baidu banner " + placeId, new Runnable() {
                    public void run() { if (listener != null) listener.onAdClick(new JSONObject()); }
                }, new Runnable() {
                    public void run() {
                        removeAllViews();
                        if (listener != null) listener.onAdClose(new JSONObject());
                    }
                }), new LayoutParams(-1, -1));
                listener.onAdReady(AdView.this);
                showIfAttached();
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showIfAttached();
    }

    private void showIfAttached() {
        if (ready && !shown && !destroyed && getParent() != null && listener != null) {
            shown = true;
            listener.onAdShow(new JSONObject());
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
