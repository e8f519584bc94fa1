/*
 * Robolectric tests of usage tracking that move a Cocos2dxActivity between foreground and
 * background while advancing the fake clock, then poll the tracker's SQLite table until its rows
 * match. Each row reads as is_update, seconds of the last stretch, running total and reported
 * flag. Helpers block or drain the background thread to control when stored work runs, and a last
 * test checks which user tags are kept.
 */
package com.jalnoren.aiolos.usage;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnoren.aiolos.util.BackgroundExecutor;
import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class UsageTrackingTest extends AppTestBase {

    /** Rows of the tracker's database: "isUpdate seconds total reported", oldest session first. */
    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        String path = App.get().getDatabasePath("aiolos_active.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT is_update, seconds, total_seconds, reported FROM user_active ORDER BY create_date", null)) {
            while (c.moveToNext()) {
                rows.add(c.getInt(0) + " " + c.getLong(1) + " " + c.getLong(2) + " " + c.getInt(3));
            }
        } catch (Exception e) {
            // A missing or not yet created database gives the rows read so far, often none, so
            // awaitRows keeps polling.
            return rows;
        }
        return rows;
    }

    private static void awaitRows(List<String> expected) throws Exception {
        try {
            await(() -> rows().equals(expected));
        } catch (AssertionError e) {
            // When polling gives up, the comparison runs again so the failure shows the expected
            // and actual rows.
            assertEquals(expected, rows());
        }
    }

    private static void stay(long seconds) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
    }

    private static CountDownLatch blockBackground() {
        // Queues a task that holds the background thread until the latch is released, so work
        // queued afterwards, such as opening the store, waits.
        CountDownLatch latch = new CountDownLatch(1);
        BackgroundExecutor.getInstance().execute(() -> {
            try {
                latch.await();
            } catch (InterruptedException ignored) {
            }
        });
        return latch;
    }

    /** Waits until the background thread has run everything handed to it so far. */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.getInstance().execute(done::countDown);
        done.await();
    }

    @Test
    public void foregroundTimeIsStoredPerSessionAndReported() throws Exception {
        ActivityController<Cocos2dxActivity> home = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        stay(30);
        home.pause().stop();
        // 30 s in the foreground gives a first row that is not an update, with total 30, marked
        // reported.
        awaitRows(List.of("0 30 30 1"));
        stay(10); // back within the session interval: same session, the row is updated
        home.restart().resume();
        // drain lets the work queued on resume finish before the clock moves on.
        drain();
        stay(45);
        home.pause().stop();
        // The same row is updated: seconds holds the latest 45 s stretch, and total is 30 + 45 =
        // 75.
        awaitRows(List.of("1 45 75 1"));
        stay(31); // longer in the background: a new session, a new row
        home.restart().resume();
        drain();
        stay(20);
        home.pause().stop();
        // Rows come back oldest first, so the updated row comes before the new 20 s one.
        awaitRows(List.of("1 45 75 1", "0 20 20 1"));
    }

    @Test
    public void timeRecordedWhileTheStoreOpensIsBatchedAndALaterWaitDoesNotCrash() throws Exception {
        CountDownLatch opening = blockBackground();
        ActivityController<Cocos2dxActivity> home = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        stay(5);
        home.pause().stop(); // store not open yet: kept in memory
        opening.countDown();
        home.restart().resume();
        drain();
        stay(7);
        home.pause().stop(); // written together with the kept one
        // One row holds both stretches: the 5 s kept in memory plus 7 s gives a total of 12, with
        // 7 as the last stretch.
        awaitRows(List.of("1 7 12 1"));
        drain();
        opening = blockBackground();
        home.restart().resume();
        stay(3);
        home.pause().stop(); // store not open again
        opening.countDown();
        home.restart().resume();
        drain();
        stay(1);
        home.pause().stop();
        // The second blocked round still updates that one row: 12 + 3 + 1 = 16, with a last
        // stretch of 1.
        awaitRows(List.of("1 1 16 1"));
    }

    @Test
    public void userTagsKeepOnlyKeysOneToFourWithValues() throws Exception {
        UserTagManager tags = UserTagManager.getInstance();
        Map<String, String> info = new LinkedHashMap<>();
        info.put("key1", "vip");
        info.put("key2", "");
        info.put("key5", "unknown");
        tags.addTags(info);
        tags.addTag("key4", "3-6");
        tags.addTag("key3", null);
        JSONObject json = tags.getTagJson();
        // key2 (empty), key3 (null) and key5 (outside 1 to 4) are dropped, leaving key1 then key4.
        assertEquals("{\"key1\":\"vip\",\"key4\":\"3-6\"}", json.toString());
    }
}
