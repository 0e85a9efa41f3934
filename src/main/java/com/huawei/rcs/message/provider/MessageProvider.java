/*
 * Serves one table, messages, through TableProvider's URI scheme, and creates that table in its
 * own rcs_message.db the first time the database opens.
 */
package com.huawei.rcs.message.provider;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.huawei.rcs.provider.TableProvider;

/**
 * The RCS messages: one row per message with its peer number, body, time, direction and status.
 */
public class MessageProvider extends TableProvider {
    protected static String AUTHORITY = "com.huawei.rcs.message";
    protected static Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    private static final String DATABASE_NAME = "rcs_message.db";
    /**
     * Version 1 matches the schema onCreate builds; SQLiteOpenHelper calls onUpgrade only when
     * this number rises.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Sets both static fields together so AUTHORITY_URI stays in step with AUTHORITY; URIs already
     * built keep the old authority.
     */
    public static void setAuth(String auth) {
        AUTHORITY = auth;
        AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    }

    @Override
    protected String[] tables() {
        return new String[] {"messages"};
    }

    @Override
    protected SQLiteOpenHelper createHelper() {
        return new SQLiteOpenHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // A row inserted without read gets 0; _id uses AUTOINCREMENT, which in SQLite
                // never reuses the ids of deleted rows.
                db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, body TEXT,"
                        + " date INTEGER, type INTEGER, status INTEGER, read INTEGER DEFAULT 0);");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
