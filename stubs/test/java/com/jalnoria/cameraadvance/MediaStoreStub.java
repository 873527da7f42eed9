/*
 * Stand-in for Android's media provider (authority "media"), which Robolectric lacks. It keeps the
 * rows of MediaStore.Images.Media and MediaStore.Images.Thumbnails in an in-memory SQLite database,
 * a table per kind ("media", "thumbnails", the uri's third path segment): insert (returning the
 * row's uri), query and update by selection, delete by selection or by a row's uri. An insert adds
 * any column it has not seen.
 * Tests register it with Robolectric.setupContentProvider(MediaStoreStub.class, "media").
 */
package com.jalnoria.cameraadvance;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class MediaStoreStub extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                for (String table : new String[] {"media", "thumbnails"}) {
                    d.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER,"
                            + " title TEXT, mime_type TEXT, latitude REAL, longitude REAL, image_id INTEGER)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int from, int to) {
            }
        }.getWritableDatabase();
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        for (String column : values.keySet()) {
            try {
                db.execSQL("ALTER TABLE " + table(uri) + " ADD COLUMN " + column);
            } catch (SQLException alreadyThere) {
            }
        }
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // A row's uri is treated as its whole table: the id is not applied, whereas Android's
        // media provider limits the query to that row.
        return db.query(table(uri), projection, selection, args, null, null, sort);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Update likewise ignores a row id in the uri.
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if (uri.getPathSegments().size() > 3) {
            selection = "_id = ?";
            args = new String[] {uri.getLastPathSegment()};
        }
        return db.delete(table(uri), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type for any uri, where Android's media provider reports one for image tables
        // and rows.
        return null;
    }
}
