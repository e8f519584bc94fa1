/*
 * Stores per-session foreground time in one SQLite table keyed by session_id, and lets the
 * reporter read unsent rows and flag them as sent. open and close do no work on the calling
 * thread: they queue tasks on BackgroundExecutor, so they take effect in submission order with
 * other queued tasks. open builds or reuses a Helper for the current application context and
 * forces the database open before setting ready. Every insert goes through write, which replaces
 * any existing row for the session and resets reported to 0, so queryUnreported returns a
 * rewritten session again.
 */
package com.jalnoren.aiolos.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnoren.aiolos.interfaces.BatchInsertListener;
import com.jalnoren.aiolos.interfaces.InsertListener;
import com.jalnoren.aiolos.pojo.UserActiveBean;
import com.jalnoren.aiolos.util.AioLog;
import com.jalnoren.aiolos.util.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户活跃时长数据库: 每个会话一行, 同一会话再次写入时覆盖该行。
 * 数据库在后台线程打开, 打开前 isNotReady 为 true; 应用退到后台时关闭。
 * 读写方法在 BackgroundExecutor 的线程上调用。
 */
public class ActiveDataStore {
    private static final String DB_NAME = "aiolos_active.db";
    private static final String TABLE = "user_active";

    private static final ActiveDataStore instance = new ActiveDataStore();
    private Helper helper;
    private volatile Context context;
    /**
     * Cleared at once by open when the context changes, and by close on the executor. It is set
     * only after getWritableDatabase has succeeded on the executor.
     */
    private volatile boolean ready;

    public static ActiveDataStore getInstance() {
        return instance;
    }

    public boolean isNotReady() {
        return !ready;
    }

    public void open(Context appContext) {
        final Context context = appContext.getApplicationContext();
        if (this.context != context) {
            // 换了应用实例: 在新库打开前不可写
            ready = false;
            this.context = context;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // open and close read and replace helper only inside executor tasks, so these
                // checks all run on the one background thread. A helper built for another context
                // is closed first, and one built for the same context is reused.
                if (helper == null || helper.context != context) {
                    if (helper != null) {
                        helper.close();
                    }
                    helper = new Helper(context);
                }
                // Opening here runs onCreate on first use, so ready becomes true only after a
                // successful open. If this throws, BackgroundExecutor logs the exception and ready
                // stays false.
                helper.getWritableDatabase();
                ready = true;
            }
        });
    }

    /**
     * Queued behind tasks already submitted, so earlier queued writes finish first. The helper is
     * closed but kept, and a later open with the same context reuses it.
     */
    public void close() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ready = false;
                if (helper != null) {
                    helper.close();
                }
            }
        });
    }

    /**
     * Writes one row on the calling thread. Any exception is logged and reported through
     * onFailure.
     */
    public void insert(UserActiveBean bean, InsertListener listener) {
        try {
            write(helper.getWritableDatabase(), bean);
            listener.onSuccess();
        } catch (Exception e) {
            AioLog.logWithTag("【数据库】:", String.valueOf(e));
            listener.onFailure();
        }
    }

    /**
     * Writes all beans in one transaction. If any write throws, setTransactionSuccessful is
     * skipped, endTransaction rolls back every row, and only onFailure is called. On success it
     * passes the list size and the row id from the last write, so an empty list gives onSuccess(0,
     * -1).
     */
    public void batchInsert(List<UserActiveBean> beans, BatchInsertListener listener) {
        SQLiteDatabase db;
        long id = -1;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (UserActiveBean bean : beans) {
                    id = write(db, bean);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            AioLog.logWithTag("【数据库】:", String.valueOf(e));
            listener.onFailure();
            return;
        }
        listener.onSuccess(beans.size(), id);
    }

    /**
     * Changes only is_update on the row with the bean's session id. If no row matches, nothing is
     * written and no error is raised.
     */
    public void update(UserActiveBean bean) {
        ContentValues values = new ContentValues();
        values.put("is_update", bean.getIsUpdate());
        helper.getWritableDatabase().update(TABLE, values, "session_id = ?", new String[]{bean.getSessionID()});
    }

    /**
     * 尚未上报的数据
     */
    public List<UserActiveBean> queryUnreported() {
        List<UserActiveBean> list = new ArrayList<>();
        // Selects rows with reported = 0, oldest create_date first. The cursor is closed
        // automatically, and exceptions are not caught here but reach the caller.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "reported = ?", new String[]{"0"},
                null, null, "create_date")) {
            while (cursor.moveToNext()) {
                UserActiveBean bean = new UserActiveBean();
                bean.setSessionID(cursor.getString(cursor.getColumnIndexOrThrow("session_id")));
                bean.setCreateDate(cursor.getLong(cursor.getColumnIndexOrThrow("create_date")));
                bean.setIsUpdate(cursor.getInt(cursor.getColumnIndexOrThrow("is_update")));
                bean.setSeconds(cursor.getLong(cursor.getColumnIndexOrThrow("seconds")));
                bean.setTotalSeconds(cursor.getLong(cursor.getColumnIndexOrThrow("total_seconds")));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Sets reported to 1 with a separate update per session, outside any transaction. An empty
     * list writes nothing.
     */
    public void markReported(List<UserActiveBean> beans) {
        ContentValues values = new ContentValues();
        values.put("reported", 1);
        for (UserActiveBean bean : beans) {
            helper.getWritableDatabase().update(TABLE, values, "session_id = ?", new String[]{bean.getSessionID()});
        }
    }

    /**
     * Because session_id is the primary key, CONFLICT_REPLACE turns a second write for the same
     * session into a replacement of the whole row rather than a duplicate.
     */
    private long write(SQLiteDatabase db, UserActiveBean bean) {
        ContentValues values = new ContentValues();
        values.put("session_id", bean.getSessionID());
        values.put("create_date", bean.getCreateDate());
        values.put("is_update", bean.getIsUpdate());
        values.put("seconds", bean.getSeconds());
        values.put("total_seconds", bean.getTotalSeconds());
        values.put("reported", 0);
        return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static class Helper extends SQLiteOpenHelper {
        private final Context context;

        Helper(Context context) {
            super(context, DB_NAME, null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (session_id TEXT PRIMARY KEY, create_date INTEGER, "
                    + "is_update INTEGER, seconds INTEGER, total_seconds INTEGER, reported INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
