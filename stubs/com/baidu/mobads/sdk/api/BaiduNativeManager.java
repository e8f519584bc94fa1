// Stand-in for the Baidu mobads SDK's BaiduNativeManager: a feed request answers with one plain ad built
// from the placement; exposure is reported when the ad's view is registered, clicks through handleClick.
package com.baidu.mobads.sdk.api;

import adsdkstub.StubAds;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final String placeId;

    public BaiduNativeManager(Context context, String placeId) {
        this.placeId = placeId;
    }

    /**
     * This does nothing here, while the Baidu manager uses the sid for its requests.
     */
    public void setAppSid(String sid) {
    }

    /**
     * The request parameters are ignored here.
     */
    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        StubAds.post(new Runnable() {
            public void run() {
                if (!StubAds.fills(placeId)) {
                    listener.onNoAd(-1, "no fill");
                    return;
                }
                listener.onNativeLoad(Collections.<NativeResponse>singletonList(new Response(placeId)));
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);
        void onNativeFail(int code, String msg);
        void onNoAd(int code, String msg);
        void onLpClosed();
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
    }

    static class Response implements NativeResponse {
        private final String placeId;
        private AdInteractionListener listener;

        Response(String placeId) {
            this.placeId = placeId;
        }

        public int getStyleType() { return 28; }
        public String getTitle() { return "Baidu ad " + placeId; }
        public String getDesc() { return "Baidu feed ad for " + placeId; }
        public String getIconUrl() { return StubAds.IMAGE; }
        public String getImageUrl() { return StubAds.IMAGE; }
        public List<String> getMultiPicUrls() { return Collections.singletonList(StubAds.IMAGE); }
        public String getVideoUrl() { return ""; }
        public boolean isNeedDownloadApp() { return false; }

        public void registerViewForInteraction(View view, final AdInteractionListener l) {
            listener = l;
            StubAds.post(new Runnable() {
                public void run() { l.onADExposed(); }
            });
        }

        public void handleClick(View view, boolean b) {
            if (listener != null) listener.onAdClick();
        }
    }
}
