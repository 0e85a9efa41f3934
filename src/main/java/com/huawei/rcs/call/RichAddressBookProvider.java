/*
 * Serves three tables from one SQLite file through TableProvider. tables() names the tables
 * callers may reach, createHelper creates the same three on first open, and setAuth changes the
 * authority.
 */
package com.huawei.rcs.call;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.huawei.rcs.provider.TableProvider;

/**
 * The rich address book: presence sharing per number ("eab"), the links between phone and RCS raw
 * contacts ("aggregation") and the type of each video call log ("calllog").
 */
public class RichAddressBookProvider extends TableProvider {
    protected static String AUTHORITY = "com.huawei.rcs.call.richaddressbook";
    /**
     * Read when classes such as RichCalllogData build their static URIs, so setAuth must run
     * before those classes load or their URIs keep the old authority.
     */
    protected static Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    private static final String DATABASE_NAME = "rich_addressbook.db";
    private static final int DATABASE_VERSION = 1;

    public static void setAuth(String auth) {
        AUTHORITY = auth;
        AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    }

    @Override
    protected String[] tables() {
        // Must match the names in the CREATE TABLE statements below.
        return new String[] {"eab", "aggregation", "calllog"};
    }

    @Override
    protected SQLiteOpenHelper createHelper() {
        return new SQLiteOpenHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            // Runs only when the database file does not exist yet; existing files keep their
            // schema.
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE eab (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_number TEXT,"
                        + " presence_sharing_status INTEGER, timestamp INTEGER);");
                db.execSQL("CREATE TABLE aggregation (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                        + " rcs_raw_contact_id INTEGER, rcs_number TEXT);");
                // calls_id and type are TEXT, so ids and types are stored and compared as strings.
                db.execSQL("CREATE TABLE calllog (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_number TEXT,"
                        + " calls_id TEXT, type TEXT);");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
