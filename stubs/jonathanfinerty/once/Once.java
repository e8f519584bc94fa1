// Stand-in for the "Once" library (jonathanfinerty.once, not served on Maven Central): remembers when a tag was
// marked done and answers beenDone by scope or by time span. Kept in memory for the process; the scopes
// THIS_APP_INSTALL and THIS_APP_VERSION count every mark, THIS_APP_SESSION the marks since initialise.
package jonathanfinerty.once;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Once {
    public static final int THIS_APP_INSTALL = 0;
    public static final int THIS_APP_VERSION = 1;
    public static final int THIS_APP_SESSION = 2;

    private static final Map<String, List<Long>> marks = new HashMap<>();
    private static long sessionStart = 0;

    public static synchronized void initialise(Context context) {
        sessionStart = System.currentTimeMillis();
    }

    public static synchronized void markDone(String tag) {
        marks.computeIfAbsent(tag, k -> new ArrayList<>()).add(System.currentTimeMillis());
    }

    public static synchronized void clearDone(String tag) {
        marks.remove(tag);
    }

    public static synchronized void clearAll() {
        marks.clear();
    }

    public static synchronized boolean beenDone(String tag) {
        return beenDone(THIS_APP_INSTALL, tag);
    }

    public static synchronized boolean beenDone(int scope, String tag) {
        List<Long> seen = marks.get(tag);
        if (seen == null || seen.isEmpty()) {
            return false;
        }
        if (scope == THIS_APP_SESSION) {
            return seen.get(seen.size() - 1) >= sessionStart;
        }
        return true;
    }

    /** Whether the tag was marked done within the last timeSpanInMillis. */
    public static synchronized boolean beenDone(long timeSpanInMillis, String tag) {
        List<Long> seen = marks.get(tag);
        if (seen == null || seen.isEmpty()) {
            return false;
        }
        return seen.get(seen.size() - 1) > System.currentTimeMillis() - timeSpanInMillis;
    }

    public static synchronized boolean beenDone(TimeUnit timeUnit, long amount, String tag) {
        return beenDone(timeUnit.toMillis(amount), tag);
    }
}
