/*
 * Maps content URIs onto SQLite tables: table picks the table from the first path segment, where
 * turns an optional id segment into an _id filter, and each operation then runs on the helper made
 * in onCreate. Every write notifies observers of the URI, and query registers its cursor on that
 * URI, so open cursors hear of changes.
 */
package com.huawei.rcs.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * A provider whose first path segment names the table: content://AUTHORITY/TABLE[/ID]. The
 * subclasses give the database and the tables they serve.
 */
public abstract class TableProvider extends ContentProvider {
    /**
     * Set once in onCreate, which Android runs before any query or write, so every method below
     * relies on it being non-null.
     */
    private SQLiteOpenHelper helper;

    protected abstract SQLiteOpenHelper createHelper();

    protected abstract String[] tables();

    @Override
    public boolean onCreate() {
        helper = createHelper();
        return true;
    }

    private String table(Uri uri) {
        String first = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        for (String t : tables()) {
            if (t.equals(first)) {
                return t;
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id=" + ContentUris.parseId(uri);
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return (uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure; then no change is announced and the caller
        // gets null.
        if (rowId < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
        // Observers are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
