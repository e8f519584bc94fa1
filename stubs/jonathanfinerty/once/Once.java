// Stand-in for the "Once" library (jonathanfinerty.once, not on Maven Central): remembers when a tag was last
// marked done in this process, so a caller can throttle an action to once per time span.
package jonathanfinerty.once;

import java.util.HashMap;
import java.util.Map;

public final class Once {
    private static final Map<String, Long> DONE = new HashMap<>();

    private Once() {
    }

    /** Whether the tag was marked done within the last {@code timeSpanMillis}. */
    public static synchronized boolean beenDone(long timeSpanMillis, String tag) {
        Long at = DONE.get(tag);
        return at != null && System.currentTimeMillis() - at < timeSpanMillis;
    }

    public static synchronized void markDone(String tag) {
        DONE.put(tag, System.currentTimeMillis());
    }
}
