// Part of the stand-in for the Kuaishou ad SDK: the loader and the plain ads it answers with. A request
// fills when the SDK is initialised and its position id is positive; each ad shows a plain view and reports show, click and close.
package com.kwad.sdk.api;

import adsdkstub.StubAds;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StubLoadManager implements KsLoadManager {

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        StubAds.post(new Runnable() {
            public void run() {
                if (!KsAdSDK.isInited() || scene.posId <= 0) {
                    listener.onError(40003, "no fill");
                    return;
                }
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new Splash(scene.posId));
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        StubAds.post(new Runnable() {
            public void run() {
                if (!KsAdSDK.isInited() || scene.posId <= 0) {
                    listener.onError(40003, "no fill");
                    return;
                }
                listener.onRequestResult(1);
                listener.onRewardVideoAdLoad(Collections.<KsRewardVideoAd>singletonList(new Reward(scene.posId)));
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        StubAds.post(new Runnable() {
            public void run() {
                if (!KsAdSDK.isInited() || scene.posId <= 0) {
                    listener.onError(40003, "no fill");
                    return;
                }
                listener.onRequestResult(1);
                listener.onFullScreenVideoAdLoad(Collections.<KsFullScreenVideoAd>singletonList(new FullVideo(scene.posId)));
            }
        });
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        StubAds.post(new Runnable() {
            public void run() {
                if (!KsAdSDK.isInited() || scene.posId <= 0) {
                    listener.onError(40003, "no fill");
                    return;
                }
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(Collections.<KsInterstitialAd>singletonList(new Interstitial(scene.posId)));
            }
        });
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        StubAds.post(new Runnable() {
            public void run() {
                if (!KsAdSDK.isInited() || scene.posId <= 0) {
                    listener.onError(40003, "no fill");
                    return;
                }
                List<KsNativeAd> ads = new ArrayList<>();
                // This stub always answers with exactly adNum ads (at least one), whereas the
                // Kuaishou SDK may return fewer than asked for.
                for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                    ads.add(new Native(scene.posId));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    private static class Splash implements KsSplashScreenAd {
        private final long posId;

        Splash(long posId) {
            this.posId = posId;
        }

        public View getView(Context context, final SplashScreenAdInteractionListener listener) {
            final boolean[] started = new boolean[1];
            final FrameLayout view = new FrameLayout(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    if (!started[0]) {
                        started[0] = true;
                        listener.onAdShowStart();
                    }
                }
            };
            view.addView(StubAds.adView(context, "KS splash " + posId, new Runnable() {
                public void run() { listener.onAdClicked(); }
            }, new Runnable() {
                public void run() { listener.onSkippedAd(); }
            }), new FrameLayout.LayoutParams(-1, -1));
            StubAds.post(new Runnable() {
                public void run() {
                    if (!started[0] && view.getParent() != null) {
                        started[0] = true;
                        listener.onAdShowStart();
                    }
                }
            });
            return view;
        }
    }

    private static class Reward implements KsRewardVideoAd {
        private final long posId;
        private RewardAdInteractionListener listener;
        private boolean shown;

        Reward(long posId) {
            this.posId = posId;
        }

        public boolean isAdEnable() { return !shown; }

        public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }

        /**
         * The play config is ignored in this stub, so landscape and sound settings have no effect;
         * the Kuaishou SDK applies them to the playback.
         */
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            if (shown || !StubAds.video(activity, "KS reward video " + posId, new Runnable() {
                public void run() { if (listener != null) listener.onAdClicked(); }
            }, new Runnable() {
                public void run() {
                    if (listener == null) return;
                    listener.onVideoPlayEnd();
                    listener.onRewardVerify();
                }
            }, new Runnable() {
                public void run() { if (listener != null) listener.onPageDismiss(); }
            })) {
                return;
            }
            shown = true;
            if (listener != null) listener.onVideoPlayStart();
        }
    }

    private static class FullVideo implements KsFullScreenVideoAd {
        private final long posId;
        private FullScreenVideoAdInteractionListener listener;
        private boolean shown;

        FullVideo(long posId) {
            this.posId = posId;
        }

        public boolean isAdEnable() { return !shown; }

        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) { listener = l; }

        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            if (shown || !StubAds.overlay(activity, "KS full video " + posId, new Runnable() {
                public void run() { if (listener != null) listener.onAdClicked(); }
            }, new Runnable() {
                public void run() {
                    if (listener == null) return;
                    listener.onVideoPlayEnd();
                    listener.onPageDismiss();
                }
            })) {
                return;
            }
            shown = true;
            if (listener != null) listener.onVideoPlayStart();
        }
    }

    private static class Interstitial implements KsInterstitialAd {
        private final long posId;
        private AdInteractionListener listener;

        Interstitial(long posId) {
            this.posId = posId;
        }

        public void setAdInteractionListener(AdInteractionListener l) { listener = l; }

        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            if (StubAds.overlay(activity, "KS interstitial " + posId, new Runnable() {
                public void run() { if (listener != null) listener.onAdClicked(); }
            }, new Runnable() {
                public void run() {
                    if (listener == null) return;
                    listener.onAdClosed();
                    listener.onPageDismiss();
                }
            }) && listener != null) {
                listener.onAdShow();
            }
        }
    }

    private static class Native implements KsNativeAd {
        private final long posId;

        Native(long posId) {
            this.posId = posId;
        }

        public int getMaterialType() { return 2; }
        public int getInteractionType() { return 2; }
        public String getAppName() { return "KS ad " + posId; }
        public String getAdDescription() { return "KS native ad for " + posId; }
        public String getAdSource() { return "KS"; }
        public String getAppIconUrl() { return StubAds.IMAGE; }
        public List<KsImage> getImageList() {
            return Collections.<KsImage>singletonList(new KsImage() {
                public boolean isValid() { return true; }
                public String getImageUrl() { return StubAds.IMAGE; }
            });
        }
        public String getAppDownloadCountDes() { return ""; }
        public View getVideoView(Context context, KsAdVideoPlayConfig config) { return null; }

        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final AdInteractionListener l) {
            if (clickViews != null) {
                for (View v : clickViews) {
                    v.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) { l.onAdClicked(view, Native.this); }
                    });
                }
            }
            StubAds.post(new Runnable() {
                public void run() { l.onAdShow(Native.this); }
            });
        }
    }
}
