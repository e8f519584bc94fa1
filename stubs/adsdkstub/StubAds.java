// Shared by the stand-ins for the Baidu, CSJ (ByteDance), GDT (Tencent) and Kuaishou ad SDKs: main-thread
// delivery, the activity the full-screen ads show over, and the plain views every ad shows.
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
}
