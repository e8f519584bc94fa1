/*
 * Shows a full-screen progress bar while the sound pack downloads, then hides itself and starts
 * the game. startLoading runs a counter on a ThreadManager thread and posts each value to the UI
 * thread. Each posted task checks GoogleDownloadSoundManger for a local sound directory and passes
 * the value to setProgress, which resizes the bar image. When the counter reaches 100, the view
 * records whether the sound was ready and calls hide.
 */
package com.jalnoren.plugin.googledownloadsound.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.jalnoren.plugin.googledownloadsound.GoogleDownloadSoundManger;
import com.jalnoren.plugin.googledownloadsound.R;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.superdo.magina.autolayout.util.LayoutUtil;

/**
 * 谷歌版音频下载进度加载层页面
 */
public class GoogleDownloadSoundLoadingView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;
    private LinearLayout progressLayout;
    private ImageView progressImg;
    private TextView progressText;

    public GoogleDownloadSoundLoadingView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], void.class).isSupported) {
            return;
        }
        // The layout is inflated with a null parent, so its root layout params are ignored; the
        // MATCH_PARENT params below size it instead.
        rootView = LayoutInflater.from(App.get()).inflate(R.layout.google_download_sound_progress_view_layout, null);
        LayoutParams rootViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, rootViewParams);
        progressLayout = rootView.findViewById(R.id.google_download_sound_progress_layout);
        progressImg = rootView.findViewById(R.id.google_download_sound_progress_img);
        progressText = rootView.findViewById(R.id.google_download_sound_progress_text);
    }

    /**
     * Clamps the value to the range 1–100, with negatives becoming 1, not 0. It sets the bar width
     * to that percentage of LayoutUtil.getUnitSize(744); e.g. 50 gives half of that width.
     */
    final void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, "setProgress(int)",
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (progress < 0) {
            progress = 1;
        }
        if (progress > 100) {
            progress = 100;
        }
        progressText.setText(progress + "%");
        float progressLayoutParams1 = LayoutUtil.getUnitSize(744);
        LayoutParams progressParams = new LayoutParams((int) (progressLayoutParams1 / 100 * progress), LayoutParams.MATCH_PARENT);
        progressLayout.updateViewLayout(progressImg, progressParams);
    }

    public void startLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], void.class).isSupported) {
            return;
        }
        ThreadManager.getInstance().run(new Runnable() {
            // The worker thread and the tasks it posts both read and write these fields: the
            // worker advances progress, and the posted tasks set ready.
            int progress = 1;
            boolean ready = false;

            @Override
            public void run() {
                // The counter takes the values 2 to 100. Before ready, values 2–94 wait 50 ms each
                // (about 4.65 s) and values 95–100 wait 1050 ms each (about 6.3 s). After ready,
                // each step waits 10 ms.
                while (progress < 100) {
                    progress++;
                    try {
                        if (ready) {
                            Thread.sleep(10);
                        } else {
                            if (progress < 95) {
                                Thread.sleep(50);
                            } else {
                                Thread.sleep(1050);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The task reads progress when it runs, not when it was posted, so the value
                    // it shows may already be a later one.
                    UIUtil.postTaskSafely(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(GoogleDownloadSoundManger.getInstance().getLocalSoundDir())) {
                                ready = true;
                            }
                            setProgress(progress);
                        }
                    });
                }

                // Posted after the last progress task, so the ready or unready event reflects the
                // final state. hide runs whether or not the sound is ready.
                UIUtil.postTaskSafely(new Runnable() {
                    @Override
                    public void run() {
                        if (ready) {
                            AiolosAnalytics.get().recordEvent("bf26a702-a21e-4acd-9bb1-cb7893d22953", "ready");
                        } else {
                            AiolosAnalytics.get().recordEvent("bf26a702-a21e-4acd-9bb1-cb7893d22953", "unready");
                        }
                        hide();
                    }
                });
            }
        });

    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], void.class).isSupported) {
            return;
        }
        // Hides and empties the view, then calls GameCallbackManager.callGameStart, so the game
        // starts after loading ends.
        setVisibility(View.GONE);
        removeAllViews();
        GameCallbackManager.callGameStart();
    }
}
