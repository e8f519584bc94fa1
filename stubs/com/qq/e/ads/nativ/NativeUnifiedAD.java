// Stand-in for the Tencent GDT ad SDK's NativeUnifiedAD: loadData answers with plain ads built from the
// slot id; a bound ad reports exposure, and a tap on one of its click views reports a click.
package com.qq.e.ads.nativ;

import adsdkstub.StubAds;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parts of this stub do nothing, unlike the Tencent GDT SDK. setDownAPPConfirmPolicy is ignored,
 * where the SDK uses it to set the download confirmation policy. The logoParams argument to
 * bindAdToView is ignored, where the SDK places its ad logo with it. bindMediaView only reports
 * init and ready, and resumeVideo and pauseVideo are empty, so no video ever plays in the
 * MediaView.
 */
public class NativeUnifiedAD {
    private final String slotId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String slotId, NativeADUnifiedListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void loadData(final int count) {
        StubAds.post(new Runnable() {
            public void run() {
                if (!StubAds.fills(slotId)) {
                    listener.onNoAD(new AdError(5004, "no fill"));
                    return;
                }
                List<NativeUnifiedADData> list = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    list.add(new Data(slotId));
                }
                listener.onADLoaded(list);
            }
        });
    }

    static class Data implements NativeUnifiedADData {
        private final String slotId;
        private NativeADEventListener eventListener;

        Data(String slotId) {
            this.slotId = slotId;
        }

        public int getAdPatternType() { return 1; }
        public String getTitle() { return "GDT ad " + slotId; }
        public String getDesc() { return "GDT native ad for " + slotId; }
        public String getIconUrl() { return StubAds.IMAGE; }
        public String getImgUrl() { return StubAds.IMAGE; }
        public List<String> getImgList() { return Collections.singletonList(StubAds.IMAGE); }
        public String getCTAText() { return "Open"; }
        public boolean isAppAd() { return false; }
        public int getAppStatus() { return 0; }

        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
            if (clickViews != null) {
                for (View v : clickViews) {
                    v.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) { if (eventListener != null) eventListener.onADClicked(); }
                    });
                }
            }
            StubAds.post(new Runnable() {
                public void run() { if (eventListener != null) eventListener.onADExposed(); }
            });
        }

        public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
            listener.onVideoInit();
            listener.onVideoReady();
        }

        public void resume() { }
        public void resumeVideo() { }
        public void pauseVideo() { }
        public void destroy() { eventListener = null; }
    }
}
