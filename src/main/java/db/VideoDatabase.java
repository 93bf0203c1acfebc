/*
 * Stores one record per locked file in a single SQLite table keyed by file name. Every read or
 * write opens a fresh helper on the application context and closes it when done. Both methods lock
 * the single shared instance, so calls run one at a time.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.SimpleVideoInfo;

/**
 * The records of the files locked into the private folder.
 */
public class VideoDatabase {
    private static final VideoDatabase instance = new VideoDatabase();

    public static VideoDatabase getInstance() {
        return instance;
    }

    public static class Helper extends SQLiteOpenHelper {
        public Helper(Context context) {
            // This is schema version 1. onCreate runs only when the database file does not yet
            // exist.
            super(context, "private_videos.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // file_name is the primary key, so each name holds at most one row.
            db.execSQL("CREATE TABLE videos (file_name TEXT PRIMARY KEY, parent_path TEXT, file_type INTEGER,"
                    + " detail_type TEXT, created_time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public synchronized SimpleVideoInfo findByName(Context context, String fileName) {
        // Both the helper and the cursor close at the end of the block, including on the early
        // null return.
        try (Helper helper = new Helper(context.getApplicationContext());
             Cursor cursor = helper.getReadableDatabase().query("videos", null, "file_name = ?",
                     new String[]{fileName}, null, null, null)) {
            // A name with no matching row returns null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            SimpleVideoInfo info = new SimpleVideoInfo();
            // getColumnIndexOrThrow throws if a column is missing, instead of reading at index -1.
            info.fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
            info.parentPath = cursor.getString(cursor.getColumnIndexOrThrow("parent_path"));
            info.fileType = cursor.getInt(cursor.getColumnIndexOrThrow("file_type"));
            info.detailType = cursor.getString(cursor.getColumnIndexOrThrow("detail_type"));
            info.createdTime = cursor.getLong(cursor.getColumnIndexOrThrow("created_time"));
            return info;
        }
    }

    public synchronized void save(Context context, SimpleVideoInfo info) {
        ContentValues values = new ContentValues();
        values.put("file_name", info.fileName);
        values.put("parent_path", info.parentPath);
        values.put("file_type", info.fileType);
        values.put("detail_type", info.detailType);
        values.put("created_time", info.createdTime);
        try (Helper helper = new Helper(context.getApplicationContext())) {
            // CONFLICT_REPLACE deletes an existing row with the same file name and inserts the new
            // one, so saving a name twice keeps only the later record.
            helper.getWritableDatabase().insertWithOnConflict("videos", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
