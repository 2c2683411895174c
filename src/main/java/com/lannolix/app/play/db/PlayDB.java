/*
 * Keeps a single SQLite-backed table of string keys, each row holding an autoincrement id, the
 * key, a type column and a creation time. getInstance hands out one shared helper, and every query
 * goes through getDB, which opens the writable database once and reuses it until close. Rows are
 * added with insert, looked up by key with exists or listed all at once with findOlderId, then
 * changed or removed by id or key.
 */
package com.lannolix.app.play.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

public class PlayDB extends SQLiteOpenHelper {

    private static final String DB_FILE = "play_db.db";
    private static final int DB_VERSION = 1;
    /**
     * Cached writable handle; it is null until the first getDB call and is reset to null by close.
     */
    private SQLiteDatabase mDB;
    public static final String TBL_CACHE = "ms_key";
    public static PlayDB instance;

    private PlayDB(Context context) {

        super(context, DB_FILE, null, DB_VERSION);
    }
    /**
     * The instance is created from the first Context passed in; later calls ignore their argument
     * and return that same helper.
     */
    public static PlayDB getInstance(Context context) {
        if (instance == null) {
            instance = new PlayDB(context);
        }
        return instance;
    }

    /**
     * Opens the database on first use and caches it, so every operation shares one connection.
     */
    private synchronized SQLiteDatabase getDB() {
        if (mDB == null) {
            mDB = getWritableDatabase();
        }
        return mDB;
    }
    @Override
    public void close() {
        // The check avoids opening a database only in order to close it.
        if (mDB != null) {
            getDB().close();
            mDB = null;
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The k_typ column is never written by insert or update, so it stays NULL unless other
        // code sets it.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_CACHE + " (" + CacheColumn.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CacheColumn.S_KEY + " TEXT,"
                + CacheColumn.K_TYP + " TEXT," //k_typ
                + CacheColumn.CREATE_AT + " TEXT)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // インターフェース定義 カラム名
    public interface CacheColumn {

        // ID
        public static final String ID = "_id";
        public static final String S_KEY = "s_key";
        public static final String K_TYP = "k_typ";
        public static final String CREATE_AT = "create_at";
    }

    public long insert(String key) {
        ContentValues values = new ContentValues();
        Date nowtime = new Date();
        // Stores the current time as epoch milliseconds.
        values.put(CacheColumn.CREATE_AT, nowtime.getTime());
        values.put(CacheColumn.S_KEY, key);
        // insertOrThrow raises an exception on failure instead of returning -1, and returns the
        // new row's _id.
        long id = getDB().insertOrThrow(TBL_CACHE, null, values);
        return id;
    }

    public int update(long id, String key, String s_dt) {
        ContentValues values = new ContentValues();
        values.put(CacheColumn.S_KEY, key);
        values.put(CacheColumn.CREATE_AT, s_dt);
        // Returns the number of rows changed, which is 0 when no row has this id.
        return getDB().update(
                TBL_CACHE,
                values,
                CacheColumn.ID + " = ?",
                new String[]{String.valueOf(id)}
        );
    }
    public int delete(long id) {
        return getDB().delete(TBL_CACHE,
                CacheColumn.ID + " = ?",
                new String[]{String.valueOf(id)});
    }
    /**
     * Deletes every row whose key matches, so duplicate keys are all removed at once.
     */
    public int delete_byKey(String key) {
        return getDB().delete(TBL_CACHE,
                CacheColumn.S_KEY + " = ?",
                new String[]{ key});
    }
    /**
     * Returns a cursor over all matching rows rather than a boolean; the caller tests it with
     * moveToFirst and must close it.
     */
    public Cursor exists(String key) {
        return getDB().query(
                TBL_CACHE,
                null,
                CacheColumn.S_KEY + " = ?",
                new String[]{ key},
                null, null, null
        );
    }
    /**
     * Returns every row, sorted by create_at in descending order; the caller must close the
     * cursor.
     */
    public Cursor findOlderId() {
        Cursor c = getDB().query(TBL_CACHE,
                null,
                null,
                null,
                null,
                null,
                CacheColumn.CREATE_AT + " DESC");

       return c;
    }

    @Override
    protected void finalize() throws Throwable {
        if (mDB != null) {
            mDB.close();
        }
        close();
        super.finalize();
    }
}
