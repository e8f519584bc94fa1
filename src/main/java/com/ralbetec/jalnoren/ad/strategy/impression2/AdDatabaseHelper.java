/*
 * Manages a single SQLCipher-encrypted SQLite database with one table of impression rows per
 * placement and ad source, storing hourly and daily counts and the last show time. Callers go
 * through getInstance, which creates the helper once and loads the native libraries before any
 * database use. The table is created when the database is first opened and rebuilt empty on a
 * schema downgrade. The helper also derives a short package key from a hex digest of the app
 * package name.
 */
package com.ralbetec.jalnoren.ad.strategy.impression2;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class AdDatabaseHelper extends SQLiteOpenHelper {

    private static AdDatabaseHelper instance;
    private Context context;

    private AdDatabaseHelper(Context context) {
        super(context, "babybusad.db", null, 1);
        this.context = context;
    }

    /**
     * Locking on the class makes concurrent first calls build only one helper. Keeping the
     * application context stops the singleton from holding on to an Activity.
     */
    public static AdDatabaseHelper getInstance(Context context) {
        synchronized (AdDatabaseHelper.class) {
            if (instance == null) {
                instance = new AdDatabaseHelper(context.getApplicationContext());
                SQLiteDatabase.loadLibs(context.getApplicationContext());
            }
            return instance;
        }
    }

    private static String hashString(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("").digest(s.getBytes());
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two lowercase hex digits. For 0x0A, toHexString gives "a", so a
            // leading "0" is added to make "0a".
            for (byte aHash : hash) {
                String h = Integer.toHexString(0xFF & aHash);
                if (h.length() == 1) {
                    hex.append("0");
                }
                hex.append(h);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS placement_ad_impression"
                    + "(format INTEGER "
                    + ",placement_id TEXT "
                    + ",adsource_id TEXT "
                    + ",hour_time TEXT "
                    + ",hour_imp INTEGER "
                    + ",date_time TEXT "
                    + ",date_imp INTEGER "
                    + ", show_time INTEGER)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table first discards every stored impression row, so after a downgrade all
        // counts start again from zero.
        dropTable(db);
        onCreate(db);
    }

    /**
     * 删除展示记录表
     *
     * @param db 数据库
     */
    private void dropTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS 'placement_ad_impression'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取package key
     *
     * @return package key
     */
    public String getPackageKey() {
        try {
            String pkg = hashString(context.getPackageName() + "");
            // Keeps only the first eight hex characters of the digest. If this throws, the
            // exception is logged and an empty key is returned.
            return pkg.substring(0, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
