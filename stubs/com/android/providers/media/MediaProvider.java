/*
 * Stand-in for the device's media provider (authority "media"), a host service: it indexes
 * the image files under external storage when queried, answers the projection, selection
 * and sort order the caller passes with SQLite (the selection wrapped in parentheses, as
 * SQLiteQueryBuilder does), and deletes index rows by the caller's selection.
 * Registered by the start command and the tests.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class MediaProvider extends ContentProvider {

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, bucket_id INTEGER,"
                + " bucket_display_name TEXT, datetaken INTEGER, orientation INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan(Environment.getExternalStorageDirectory());
        String columns = projection == null ? "*" : TextUtils.join(",", projection);
        String sql = "SELECT " + columns + " FROM images"
                + (TextUtils.isEmpty(selection) ? "" : " WHERE (" + selection + ")")
                + (TextUtils.isEmpty(sortOrder) ? "" : " ORDER BY " + sortOrder);
        return mDb.rawQuery(sql, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDb.delete("images", selection, selectionArgs);
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                scan(file);
            } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                String parent = file.getParentFile().getAbsolutePath();
                ContentValues row = new ContentValues();
                row.put("_data", file.getAbsolutePath());
                row.put("bucket_id", parent.toLowerCase(Locale.ROOT).hashCode());
                row.put("bucket_display_name", file.getParentFile().getName());
                row.put("datetaken", file.lastModified());
                row.put("orientation", 0);
                mDb.insertWithOnConflict("images", null, row, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
