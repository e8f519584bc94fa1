/*
 * Tests for DialogQueue and CourseGoalCounter. The queue shows one dialog at a time and, once the
 * main looper is idled, runs the dismissed dialog's listener and shows the next one. The callback
 * from setCallback fires when the last dialog is gone. resetCurrent detaches the shown dialog, so
 * dismissing it later no longer moves the queue. The goal test saves a course list under a key and
 * per-app play times, then counts the courses that reach the goal.
 */
package com.jalnoren.plugin.parentcenter.dialogutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.plugin.parentcenter.bean.AppGameTotalTimeBean;
import com.jalnoren.plugin.parentcenter.bean.CourseBean;
import com.jalnoren.plugin.parentcenter.cache.GameTimeCache;
import com.jalnoren.plugin.parentcenter.cache.LearningCourseCache;
import com.jalnoren.plugin.parentcenter.dialog.ConfirmDialog2;
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 9 and 10: the course goal from play times, and the one-at-a-time dialog queue. */
public class QueueAndGoalTest extends AppTestBase {

    @Test
    public void dialogsShowOneAtATimeAndTheCallbackFiresWhenTheQueueEmpties() {
        // The dialogs need an activity context to show, so a host activity is built only to supply
        // one.
        ParentCenterActivity activity = Robolectric.buildActivity(ParentCenterActivity.class).setup().get();
        Dialog first = new ConfirmDialog2(activity, "first", true, "好的", v -> kotlin.Unit.INSTANCE);
        Dialog second = new ConfirmDialog2(activity, "second", true, "好的", v -> kotlin.Unit.INSTANCE);
        AtomicInteger done = new AtomicInteger();
        AtomicInteger firstDismissed = new AtomicInteger();
        // The first dialog gets a listener that counts its dismissal; the second passes null,
        // which the queue accepts.
        DialogQueue.instance.enqueue(first, d -> firstDismissed.incrementAndGet());
        DialogQueue.instance.enqueue(second, null);
        // The callback is set after both enqueues yet still fires at the end, so it is checked
        // when the queue empties, not when it is set.
        DialogQueue.instance.setCallback(done::incrementAndGet);
        // Enqueueing onto an empty queue shows the dialog at once, while the second waits its
        // turn.
        assertTrue(first.isShowing());
        assertFalse(second.isShowing());

        DialogQueue.instance.dismissCurrent();
        // The listener count and the next dialog are checked only after the pending main-thread
        // work has run.
        ShadowLooper.idleMainLooper();
        assertEquals(1, firstDismissed.get());
        assertTrue(second.isShowing());
        assertEquals(0, done.get());
        // Dismissing the dialog directly, not through dismissCurrent, also advances the queue; it
        // is now empty, so the callback fires.
        second.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(1, done.get());
    }

    @Test
    public void aDialogLeftOpenByResetCurrentDoesNotAdvanceTheQueueWhenItIsDismissedLater() {
        ParentCenterActivity activity = Robolectric.buildActivity(ParentCenterActivity.class).setup().get();
        Dialog first = new ConfirmDialog2(activity, "first", true, "好的", v -> kotlin.Unit.INSTANCE);
        Dialog second = new ConfirmDialog2(activity, "second", true, "好的", v -> kotlin.Unit.INSTANCE);
        Dialog third = new ConfirmDialog2(activity, "third", true, "好的", v -> kotlin.Unit.INSTANCE);
        AtomicInteger secondDismissed = new AtomicInteger();
        DialogQueue.instance.enqueue(first, null);
        // After resetCurrent, the first dialog is still showing, but the queue treats nothing as
        // current, so the second is shown at once.
        DialogQueue.instance.resetCurrent();
        DialogQueue.instance.enqueue(second, d -> secondDismissed.incrementAndGet());
        DialogQueue.instance.enqueue(third, null);
        assertTrue(second.isShowing());

        // Dismissing the detached first dialog neither runs the second dialog's listener nor shows
        // the third.
        first.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(0, secondDismissed.get());
        assertFalse(third.isShowing());

        DialogQueue.instance.dismissCurrent();
        ShadowLooper.idleMainLooper();
        assertEquals(1, secondDismissed.get());
        assertTrue(third.isShowing());
        // The last dialog is dismissed so the shared DialogQueue.instance has nothing showing when
        // this test ends.
        third.dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void coursesCountWhenTheirAppsWereplayed90MinutesOrMore() {
        List<CourseBean> courses = new Gson().fromJson("["
                + "{\"knowledgeName\":\"long\",\"appList\":[{\"appKey\":\"a\"},{\"appKey\":\"b\"}]},"
                + "{\"knowledgeName\":\"exact\",\"appList\":[{\"appKey\":\"c\"}]},"
                + "{\"knowledgeName\":\"none\"}]", new TypeToken<List<CourseBean>>() { }.getType());
        LearningCourseCache.INSTANCE.saveCourseList("3", courses);
        Map<String, AppGameTotalTimeBean> times = new LinkedHashMap<>();
        // The times are in seconds: a = 3600, b = 1801 and c = 5400, exactly 90 minutes.
        times.put("a", time("a", 60 * 60));
        times.put("b", time("b", 30 * 60 + 1));
        times.put("c", time("c", 90 * 60));
        GameTimeCache.INSTANCE.saveGameTimes(times);
        // Key "3" holds the saved courses and gives 1. Key "5" has no saved course list and gives
        // 0.
        assertEquals(1, CourseGoalCounter.INSTANCE.countGoalReached("3"));
        assertEquals(0, CourseGoalCounter.INSTANCE.countGoalReached("5"));
    }

    /**
     * Builds the minimal bean the cache needs: a package name and a play time in seconds.
     */
    private static AppGameTotalTimeBean time(String pkg, long seconds) {
        AppGameTotalTimeBean bean = new AppGameTotalTimeBean();
        bean.setPackageName(pkg);
        bean.setGameTime(seconds);
        return bean;
    }
}
