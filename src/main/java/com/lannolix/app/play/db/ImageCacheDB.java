/*
 * Keeps a SQLite table that maps thumbnail URLs to cached files, keyed by an auto-increment id. A
 * caller looks a URL up with existsFile, adds a row with insert when none exists, writes the file
 * and records its name with update. find_oldCache and delete let stale entries be pruned. Every
 * call shares one lazily opened writable handle on a process-wide singleton.
 */
package com.lannolix.app.play.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

/**
 * Index of the thumbnail cache: a row a thumbnail URL, whose id names the cached file. Built like
 * PlayDB: a singleton with one writable handle opened lazily.
 */
public class ImageCacheDB extends SQLiteOpenHelper {

    private static final String DB_FILE = "image_cache.db";
    private static final int DB_VERSION = 1;
    private SQLiteDatabase mDB;
    public static final String TBL_CACHE = "image_cache";
    /**
     * Public and not final, so FeedTestBase can set it to null before each test and get a helper
     * bound to the new application.
     */
    public static ImageCacheDB instance;

    private ImageCacheDB(Context context) {
        super(context, DB_FILE, null, DB_VERSION);
    }

    public static ImageCacheDB getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCacheDB(context);
        }
        return instance;
    }

    /**
     * Synchronized so concurrent callers share one handle. The handle is reopened if something
     * closed it.
     */
    private synchronized SQLiteDatabase getDB() {
        if (mDB == null || !mDB.isOpen()) {
            mDB = getWritableDatabase();
        }
        return mDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. _id also serves as the cached file's
        // name.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_CACHE + " (" + CacheColumn.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CacheColumn.URL + " TEXT,"
                + CacheColumn.FILE_NAME + " TEXT,"
                + CacheColumn.CREATE_AT + " TEXT)");
    }
    /**
     * Empty because no schema change exists for DB_VERSION 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // カラム名
    public interface CacheColumn {
        /**
         * Column 0 in a full-row query, which ComFunc2Test reads as the file name.
         */
        public static final String ID = "_id";
        public static final String URL = "url";
        public static final String FILE_NAME = "fileName";
        public static final String CREATE_AT = "create_at";
    }

    /**
     * Every row of this url, possibly none. The caller must close the cursor.
     */
    public Cursor existsFile(String url) {
        // Passing null for columns returns every column, in table order.
        return getDB().query(TBL_CACHE, null, CacheColumn.URL + " = ?", new String[]{url},
                null, null, null);
    }

    /**
     * A new row with create_at = now in ms; returns its id.
     */
    public long insert(String url) {
        ContentValues values = new ContentValues();
        values.put(CacheColumn.URL, url);
        // The current time in milliseconds. update later replaces it with s_dt.
        values.put(CacheColumn.CREATE_AT, new Date().getTime());
        // insertOrThrow throws on failure instead of returning -1, so the returned id always names
        // a real row.
        return getDB().insertOrThrow(TBL_CACHE, null, values);
    }

    public int update(long id, String fileName, String s_dt) {
        ContentValues values = new ContentValues();
        values.put(CacheColumn.FILE_NAME, fileName);
        values.put(CacheColumn.CREATE_AT, s_dt);
        // Writes the file name and the time together, matching on the row id.
        return getDB().update(TBL_CACHE, values, CacheColumn.ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    public int delete(long id) {
        return getDB().delete(TBL_CACHE, CacheColumn.ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Rows whose create_at is earlier than now, compared as text as PlayDB orders them.
     */
    public Cursor find_oldCache() {
        // Compared with the current millisecond count. A row stamped "1357290750000" is older than
        // a now of "1357290760000", while a row whose text sorts at or after now is kept.
        return getDB().query(TBL_CACHE, null, CacheColumn.CREATE_AT + " < ?",
                new String[]{String.valueOf(new Date().getTime())}, null, null, null);
    }
}
