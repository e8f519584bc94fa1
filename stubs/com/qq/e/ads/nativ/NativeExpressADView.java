// Stand-in for the Tencent GDT ad SDK's NativeExpressADView: render() draws the plain template; exposure
// is reported once it is rendered and in a container, then click and close.
package com.qq.e.ads.nativ;

import adsdkstub.StubAds;

import android.content.Context;
import android.widget.FrameLayout;


public class NativeExpressADView extends FrameLayout {
    private final String label;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;
    private boolean exposed;

    NativeExpressADView(Context context, String label, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.label = label;
        this.listener = listener;
    }

    public void render() {
        removeAllViews();
        addView(StubAds.adView(getContext(), label, new Runnable() {
            public void run() { listener.onADClicked(NativeExpressADView.this); }
        }, new Runnable() {
            public void run() {
                removeAllViews();
                listener.onADClosed(NativeExpressADView.this);
            }
        }), new LayoutParams(-1, -1));
        rendered = true;
        listener.onRenderSuccess(this);
        expose();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        expose();
    }

    /**
     * Exposure is reported once the rendered view has a parent, with no check that it is on
     * screen, unlike the Tencent SDK, which waits for it to be shown.
     */
    private void expose() {
        if (rendered && !exposed && getParent() != null) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        removeAllViews();
        rendered = false;
    }
}
