// Stand-in for the Tencent GDT ad SDK's NativeExpressAD: loadAD answers with template views built from the
// slot id.
package com.qq.e.ads.nativ;

import adsdkstub.StubAds;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub ignores setVideoOption and setVideoPlayPolicy, which in the Tencent GDT SDK configure
 * how express video ads play.
 */
public class NativeExpressAD {
    private final Context context;
    private final ADSize size;
    private final String slotId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String slotId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD(final int count) {
        StubAds.post(new Runnable() {
            public void run() {
                if (!StubAds.fills(slotId)) {
                    listener.onNoAD(new AdError(5004, "no fill"));
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    views.add(new NativeExpressADView(context, "GDT express " + slotId, size, listener));
                }
                listener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);
        void onRenderFail(NativeExpressADView view);
        void onRenderSuccess(NativeExpressADView view);
        void onADExposure(NativeExpressADView view);
        void onADClicked(NativeExpressADView view);
        void onADClosed(NativeExpressADView view);
        void onADLeftApplication(NativeExpressADView view);
        void onADOpenOverlay(NativeExpressADView view);
        void onADCloseOverlay(NativeExpressADView view);
        void onNoAD(AdError error);
    }
}
