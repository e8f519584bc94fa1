// Shared by the stand-ins for the Baidu, CSJ (ByteDance), GDT (Tencent) and Kuaishou ad SDKs: main-thread
// delivery, the activity the full-screen ads show over, the plain views every ad shows, the placeholder
// image of the native ads, and the timed reward video.
package adsdkstub;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StubAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The native ads' icon and image: a small solid blue PNG. */
    public static final String IMAGE = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPwqj2CFTEMLQkAd4JiwazuLuEAAAAASUVORK5CYII=";
    /** How long a reward video plays. */
    public static final int VIDEO_SECONDS = 5;
    public static Activity topActivity;
    private static Application tracked;

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** A request fills when it names a placement. */
    public static boolean fills(String placeId) {
        return placeId != null && placeId.trim().length() > 0;
    }

    public static void track(Context context) {
        if (context instanceof Activity) {
            topActivity = (Activity) context;
        }
        if (!(context.getApplicationContext() instanceof Application) || context.getApplicationContext() == tracked) {
            return;
        }
        tracked = (Application) context.getApplicationContext();
        tracked.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { topActivity = a; }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { if (topActivity == a) topActivity = null; }
        });
    }

    /** The plain ad: its label (a tap on it is a click) and, when closable, a "×" that closes it. */
    public static FrameLayout adView(Context context, String label, final Runnable onClick, final Runnable onClose) {
        FrameLayout root = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTag("ad_content");
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF202020);
        text.setBackgroundColor(0xFFE3E8F0);
        text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { if (onClick != null) onClick.run(); }
        });
        root.addView(text, new FrameLayout.LayoutParams(-1, -1));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setTag("ad_close");
            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { onClose.run(); }
            });
            root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        return root;
    }

    /** A full-screen ad: the plain view over the activity's content; closing removes it. */
    public static boolean overlay(Activity activity, String label, Runnable onClick, final Runnable onClose) {
        if (activity == null) {
            return false;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View[] box = new View[1];
        box[0] = adView(activity, label, onClick, new Runnable() {
            public void run() {
                content.removeView(box[0]);
                onClose.run();
            }
        });
        content.addView(box[0], new FrameLayout.LayoutParams(-1, -1));
        return true;
    }

    /**
     * A reward video: the full-screen ad with its seconds counted down on it. onEnd runs once they have
     * run; a close runs onClose alone, after onEnd when the video was watched.
     */
    public static boolean video(Activity activity, final String label, Runnable onClick, final Runnable onEnd, Runnable onClose) {
        if (!overlay(activity, label + " " + VIDEO_SECONDS, onClick, onClose)) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        final View box = content.getChildAt(content.getChildCount() - 1);
        final TextView text = box.findViewWithTag("ad_content");
        MAIN.postDelayed(new Runnable() {
            int left = VIDEO_SECONDS;

            public void run() {
                if (box.getParent() == null) {
                    return;
                }
                left--;
                text.setText(left > 0 ? label + " " + left : label);
                if (left > 0) {
                    MAIN.postDelayed(this, 1000);
                } else {
                    onEnd.run();
                }
            }
        }, 1000);
        return true;
    }
}
