// Part of the stand-in for the ByteDance CSJ ad SDK: the ad loader and the plain ads it answers with. A
// request fills when the SDK is initialised and the request has a code id; each ad shows a plain view and reports show, click and close.
package com.bytedance.sdk.openadsdk;

import adsdkstub.StubAds;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StubAdNative implements TTAdNative {
    private final Context context;

    StubAdNative(Context context) {
        this.context = context;
    }

    private static boolean fills(AdSlot slot) {
        return TTAdSdk.isInited() && StubAds.fills(slot.codeId);
    }

    /**
     * The timeout is ignored, so this load never times out, while the CSJ SDK fails a splash load
     * that runs past it.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        StubAds.post(new Runnable() {
            public void run() {
                if (!fills(slot)) listener.onError(40001, "no fill");
                else listener.onSplashAdLoad(new Splash(slot.codeId));
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        StubAds.post(new Runnable() {
            public void run() {
                if (!fills(slot)) {
                    listener.onError(40001, "no fill");
                    return;
                }
                Reward ad = new Reward(slot.codeId);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        StubAds.post(new Runnable() {
            public void run() {
                if (!fills(slot)) {
                    listener.onError(40001, "no fill");
                    return;
                }
                FullVideo ad = new FullVideo(slot.codeId);
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, "CSJ interstitial ");
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, "CSJ express ");
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener, final String label) {
        StubAds.post(new Runnable() {
            public void run() {
                if (!fills(slot)) {
                    listener.onError(40001, "no fill");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new Express(label + slot.codeId));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        StubAds.post(new Runnable() {
            public void run() {
                if (!fills(slot)) {
                    listener.onError(40001, "no fill");
                    return;
                }
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new Feed(slot.codeId));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    private class Splash implements TTSplashAd {
        private final String codeId;
        private AdInteractionListener listener;
        private boolean sdkCountdown = true;
        private FrameLayout view;

        Splash(String codeId) {
            this.codeId = codeId;
        }

        public View getSplashView() {
            if (view == null) {
                view = new FrameLayout(context) {
                    @Override
                    protected void onAttachedToWindow() {
                        super.onAttachedToWindow();
                        shown();
                    }
                };
                view.addView(StubAds.adView(context, "CSJ splash " + codeId, new Runnable() {
                    public void run() { if (listener != null) listener.onAdClicked(view, 3); }
                }, new Runnable() {
                    public void run() { if (listener != null) listener.onAdSkip(); }
                }), new FrameLayout.LayoutParams(-1, -1));
                StubAds.post(new Runnable() {
                    public void run() { if (view.getParent() != null) shown(); }
                });
            }
            return view;
        }

        private boolean showReported;

        private void shown() {
            if (showReported || listener == null) return;
            showReported = true;
            listener.onAdShow(view, 3);
            if (sdkCountdown) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() { if (view.getParent() != null) listener.onAdTimeOver(); }
                }, 5000);
            }
        }

        public int getInteractionType() { return 3; }
        public void setNotAllowSdkCountdown() { sdkCountdown = false; }
        public void setSplashInteractionListener(AdInteractionListener l) { listener = l; }
    }

    private static class Reward implements TTRewardVideoAd {
        private final String codeId;
        private RewardAdInteractionListener listener;
        private boolean shown;

        Reward(String codeId) {
            this.codeId = codeId;
        }

        public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }

        public void showRewardVideoAd(Activity activity) {
            if (shown || !StubAds.video(activity, "CSJ reward video " + codeId, new Runnable() {
                public void run() { if (listener != null) listener.onAdVideoBarClick(); }
            }, new Runnable() {
                public void run() {
                    if (listener == null) return;
                    listener.onVideoComplete();
                    // The amount and name are fixed here, while the CSJ SDK passes the reward set
                    // for the code id.
                    listener.onRewardVerify(true, 1, "reward", 0, "");
                }
            }, new Runnable() {
                public void run() { if (listener != null) listener.onAdClose(); }
            })) {
                return;
            }
            shown = true;
            if (listener != null) listener.onAdShow();
        }
    }

    private static class FullVideo implements TTFullScreenVideoAd {
        private final String codeId;
        private FullScreenVideoAdInteractionListener listener;
        private boolean shown;

        FullVideo(String codeId) {
            this.codeId = codeId;
        }

        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) { listener = l; }

        public void showFullScreenVideoAd(Activity activity) {
            if (shown || !StubAds.overlay(activity, "CSJ full video " + codeId, new Runnable() {
                public void run() { if (listener != null) listener.onAdVideoBarClick(); }
            }, new Runnable() {
                // Closing always reports onVideoComplete first, even when the video did not play
                // to its end, which the CSJ SDK would not report as complete.
                public void run() {
                    if (listener == null) return;
                    listener.onVideoComplete();
                    listener.onAdClose();
                }
            })) {
                return;
            }
            shown = true;
            if (listener != null) listener.onAdShow();
        }
    }

    private class Express implements TTNativeExpressAd {
        private final String label;
        private ExpressAdInteractionListener listener;
        private TTAdDislike.DislikeInteractionCallback dislike;
        private FrameLayout view;
        private boolean rendered;
        private boolean showReported;

        Express(String label) {
            this.label = label;
        }

        /**
         * Rendering finishes before this returns and always reports 320 by 50 whatever size the
         * slot asked for, while the CSJ SDK renders asynchronously and reports the size it
         * rendered, or a failure.
         */
        public void render() {
            if (view == null) {
                view = new FrameLayout(context) {
                    @Override
                    protected void onAttachedToWindow() {
                        super.onAttachedToWindow();
                        exposed();
                    }
                };
                view.addView(StubAds.adView(context, label, new Runnable() {
                    public void run() { if (listener != null) listener.onAdClicked(view, 2); }
                }, new Runnable() {
                    public void run() { closed(); }
                }), new FrameLayout.LayoutParams(-1, -1));
            }
            rendered = true;
            if (listener != null) listener.onRenderSuccess(view, 320f, 50f);
        }

        private void exposed() {
            if (rendered && !showReported && listener != null) {
                showReported = true;
                listener.onAdShow(view, 2);
            }
        }

        private void closed() {
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Closing picks the first dislike reason at once, while the CSJ SDK lets the user
            // choose.
            if (dislike != null) {
                dislike.onShow();
                dislike.onSelected(0, "not interested", false);
            }
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        }

        public void destroy() {
            rendered = false;
            view = null;
        }

        public View getExpressAdView() {
            return view;
        }

        public void showInteractionExpressAd(final Activity activity) {
            if (!rendered || activity == null) return;
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            content.addView(view, new FrameLayout.LayoutParams(-1, -1));
            StubAds.post(new Runnable() {
                public void run() { exposed(); }
            });
        }

        public void setExpressInteractionListener(ExpressAdInteractionListener l) { listener = l; }

        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) { dislike = callback; }
    }

    private class Feed implements TTFeedAd {
        private final String codeId;

        Feed(String codeId) {
            this.codeId = codeId;
        }

        public int getImageMode() { return 3; }
        public String getTitle() { return "CSJ ad " + codeId; }
        public String getDescription() { return "CSJ feed ad for " + codeId; }
        public String getSource() { return "CSJ"; }
        public TTImage getIcon() { return new TTImage(StubAds.IMAGE); }
        public List<TTImage> getImageList() { return Collections.singletonList(new TTImage(StubAds.IMAGE)); }
        public String getButtonText() { return "Open"; }
        public View getAdView() { return null; }
        public int getInteractionType() { return 3; }

        /**
         * No dialog is shown here: showing it picks the first reason at once, while the CSJ SDK
         * lets the user choose.
         */
        public TTAdDislike getDislikeDialog(Activity activity) {
            return new TTAdDislike() {
                private DislikeInteractionCallback callback;

                public void setDislikeInteractionCallback(DislikeInteractionCallback c) { callback = c; }

                public void showDislikeDialog() {
                    if (callback == null) return;
                    callback.onShow();
                    callback.onSelected(0, "not interested", false);
                }
            };
        }

        /**
         * The show is reported in a posted task whether or not the view is visible, while the CSJ
         * SDK reports it once the view is really on screen.
         */
        public void registerViewForInteraction(ViewGroup root, List<View> clickViews, List<View> creativeViews, final AdInteractionListener l) {
            List<View> all = new ArrayList<>();
            if (clickViews != null) all.addAll(clickViews);
            if (creativeViews != null) all.addAll(creativeViews);
            for (final View v : all) {
                final boolean creative = creativeViews != null && creativeViews.contains(v);
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (creative) l.onAdCreativeClick(view, Feed.this);
                        else l.onAdClicked(view, Feed.this);
                    }
                });
            }
            StubAds.post(new Runnable() {
                public void run() { l.onAdShow(Feed.this); }
            });
        }
    }
}
