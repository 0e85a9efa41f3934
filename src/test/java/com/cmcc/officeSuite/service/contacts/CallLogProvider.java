package com.cmcc.officeSuite.service.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import org.robolectric.Robolectric;

/** For tests: the device's call log (authority call_log), one table in memory, as the system provider answers it. */
public class CallLogProvider extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the provider and gives it the calls (number, date, type; newest last). */
    public static CallLogProvider install(Object... numberDateType) {
        CallLogProvider provider = Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        for (int i = 0; i < numberDateType.length; i += 3) {
            ContentValues values = new ContentValues();
            values.put(CallLog.Calls.NUMBER, (String) numberDateType[i]);
            values.put(CallLog.Calls.DATE, (Long) numberDateType[i + 1]);
            values.put(CallLog.Calls.TYPE, (Integer) numberDateType[i + 2]);
            provider.insert(CallLog.Calls.CONTENT_URI, values);
        }
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table calls(_id integer primary key autoincrement, number text, date integer, "
                + "duration integer, type integer, new integer, name text)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("calls", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("calls", null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("calls", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("calls", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
