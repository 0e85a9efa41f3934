/*
 * Exposes one SQLite table of call records through a ContentProvider and maps three URI patterns
 * under a configurable authority onto that table. onCreate only builds the DatabaseHelper. That
 * helper creates the current schema on first open, or upgrades an older database step by step.
 * query, insert, update and delete open the database on demand and work on the calls table. Each
 * write method then calls notifyChange, which signals both the request URI and a fixed calls URI.
 * The URI matcher is static and shared, so setAuth must run before URIs under a new authority can
 * match.
 */
package com.huawei.rcs.call.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.huawei.rcs.log.LogApi;

public class CallLogsProvider extends ContentProvider {
    private static final String TAG = "CallLogsProvider";
    protected static String AUTHORITY = "com.huawei.rcs.call.provider";
    protected static Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static final String TABLE_CALLS = "calls";

    /**
     * Match codes start at 1 because UriMatcher.NO_MATCH is -1, which match returns for any URI
     * not registered in setAuth.
     */
    private static final int CALLS = 1;
    private static final int CALLS_ID = 2;
    private static final int CALLS_FILTER = 3;
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private DatabaseHelper mDbHelper;


    static {
        // This block must stay below the sURIMatcher field. Static initializers run in textual
        // order, so a block placed above that field would call addURI on a null matcher.
        setAuth(AUTHORITY);
    }

    /**
     * Points the provider at another authority, rebuilds AUTHORITY_URI and registers the three
     * patterns under it. UriMatcher has no way to remove entries, so patterns registered for
     * earlier authorities keep matching.
     */
    public static void setAuth(String auth) {
        AUTHORITY = auth;
        AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
        sURIMatcher.addURI(AUTHORITY, "calls", CALLS);
        sURIMatcher.addURI(AUTHORITY, "calls/#", CALLS_ID);
        // The # segment accepts only digits and * accepts any text. So calls/42 yields CALLS_ID,
        // and calls/filter/abc yields CALLS_FILTER.
        sURIMatcher.addURI(AUTHORITY, "calls/filter/*", CALLS_FILTER);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Only builds the helper. The database file is opened, created or upgraded lazily, on the
        // first getReadableDatabase or getWritableDatabase call.
        mDbHelper = new DatabaseHelper(context);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Passed as the limit argument of SQLiteDatabase.query. Because it is null, no LIMIT
        // clause is added.
        String matrixCursorTable = null;
        SQLiteDatabase db;
        Cursor c;
        // All three patterns run the same query over the whole table, filtered only by the
        // caller's selection. The row id or filter text in the path is not read, so a caller
        // wanting one row must name it in selection.
        switch (sURIMatcher.match(uri)) {
            case CALLS:
            case CALLS_ID:
            case CALLS_FILTER:
                db = mDbHelper.getReadableDatabase();
                c = db.query(TABLE_CALLS, projection, selection, selectionArgs, null, null,
                        sortOrder, matrixCursorTable);
                if (c != null) {
                    // Ties the cursor to this URI, so observers of the cursor hear about later
                    // notifyChange calls on it and can requery.
                    c.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return c;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getType(Uri uri) {
        String str;
        switch (sURIMatcher.match(uri)) {
            case CALLS:
                str = "vnd.android.cursor.dir/calls";
                break;
            case CALLS_ID:
                str = "vnd.android.cursor.item/calls";
                break;
            case CALLS_FILTER:
                str = "vnd.android.cursor.dir/calls";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return str;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Insert does not consult the matcher, so any URI sent to this provider writes a row into
        // the calls table.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues(initialValues);
        Uri newUri = null;
        // Returns the new row id, or -1 on failure. With null as the null-column hack, an empty
        // ContentValues makes the insert fail.
        long rowId = db.insert(TABLE_CALLS, null, values);

        // On success the id is appended to the request URI: a calls URI with row 7 becomes
        // calls/7. On failure observers are still notified, and null is returned.
        if (rowId > 0) {
            notifyChange(uri);
            newUri = ContentUris.withAppendedId(uri, rowId);
        } else {
            notifyChange(uri);
        }

        return newUri;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count;
        int matchedUriId = sURIMatcher.match(uri);
        // Only the collection and single-row patterns may be updated; a filter URI throws. The id
        // in a calls/# URI is not applied, so the selection alone decides which rows change.
        switch (matchedUriId) {
            case CALLS:
            case CALLS_ID:
                count = db.update(TABLE_CALLS, values, selection, selectionArgs);
                notifyChange(uri);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }
        return count;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count;
        // Deletion is allowed only on the collection URI; calls/# and filter URIs throw. A null
        // selection deletes every row, and count reports how many were removed.
        switch (sURIMatcher.match(uri)) {
            case CALLS:
                count = db.delete(TABLE_CALLS, selection, selectionArgs);
                notifyChange(uri);
                break;
            default:
                throw new UnsupportedOperationException("Cannot delete that URL: " + uri);
        }

        return count;
    }

    protected Context context() {
        return getContext();
    }

    /**
     * Notifies the request URI and also the calls content URI from CallLogConsts. Observers
     * registered on the latter therefore refresh even when the write arrived through another
     * authority or path.
     */
    private void notifyChange(Uri uri) {
        ContentResolver cr = getContext().getContentResolver();
        cr.notifyChange(uri, null);
        cr.notifyChange(CallLogConsts.Calls.CONTENT_URI, null);
    }

    // ===========================================================
    // Inner classes
    // ===========================================================
    private static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "caas_calllog.db";

        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases.
         * createDb and the upgrade steps must end up with the same columns.
         */
        private static final int DATABASE_VERSION = 3;

        public DatabaseHelper(final Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void onCreate(final SQLiteDatabase db) {
            // A new database gets the full version 3 schema at once, so none of the upgrade steps
            // run for it.
            createDb(db);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
            LogApi.d(TAG, "Upgrading database from version " + oldVersion
                    + " to " + newVersion + ".");

            // fall through intentionally
            switch (oldVersion) {
                case 1:
                    if (newVersion > 1) {
                        db.beginTransaction();
                        try {
                            upgradeDbToVersion2(db);
                            db.setTransactionSuccessful();
                        } catch (Throwable t) {
                            LogApi.e(TAG, t.getMessage());
                            break;
                        } finally {
                            db.endTransaction();
                        }
                    }
                case 2:
                    if (newVersion > 2) {
                        db.beginTransaction();
                        try {
                            upgradeDbToVersion3(db);
                            db.setTransactionSuccessful();
                        } catch (Throwable t) {
                            LogApi.e(TAG, t.getMessage());
                            break;
                        } finally {
                            db.endTransaction();
                        }
                    }
            }
        }

        /**
         * Upgrade database from version 2 to 3.
         * @param db The database
         */
        private void upgradeDbToVersion3(SQLiteDatabase db) {
            // Adds the two columns introduced in version 3. ALTER TABLE ADD COLUMN leaves NULL in
            // these columns for existing rows.
            db.execSQL("ALTER TABLE " + TABLE_CALLS + " ADD COLUMN " +
                    "pai_uri" + " TEXT;");
            db.execSQL("ALTER TABLE " + TABLE_CALLS + " ADD COLUMN " +
                    "pai_sip_uri" + " TEXT;");
        }
        /**
         * Upgrade database from version 1 to 2.
         * @param db The database
         */
        private void upgradeDbToVersion2(SQLiteDatabase db) {
            // Adds the single column introduced in version 2; existing rows get NULL in it.
            db.execSQL("ALTER TABLE " + TABLE_CALLS + " ADD COLUMN " +
                       "information" + " TEXT;");
        }

        /**
         * Drops all database tables
         * @param db the database
         */
        private void dropAll(final SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CALLS);
        }

        /**
         * Creates the calls table
         * @param db the database
         */
        private void createDb(final SQLiteDatabase db) {
            // Must list every column added by the upgrade steps, so that a new database matches an
            // upgraded one. AUTOINCREMENT on _id stops ids from being reused after deletes, and
            // photo_id becomes 0 when an insert omits it.
            db.execSQL("CREATE TABLE " + TABLE_CALLS + " ("
                    + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "number" + " TEXT,"
                    + "date" + " INTEGER,"
                    + "duration" + " INTEGER,"
                    + "type" + " INTEGER,"
                    + "new" + " INTEGER,"
                    + "name" + " TEXT,"
                    + "numbertype" + " INTEGER,"
                    + "numberlabel" + " TEXT,"
                    + "countryiso" + " TEXT,"
                    + "voicemail_uri" + " TEXT,"
                    + "is_read" + " INTEGER,"
                    + "geocoded_location" + " TEXT,"
                    + "lookup_uri" + " TEXT,"
                    + "matched_number" + " TEXT,"
                    + "normalized_number" + " TEXT,"
                    + "photo_id" + " INTEGER NOT NULL DEFAULT 0,"
                    + "sip_uri" + " TEXT,"
                    + "formatted_number" + " TEXT,"
                    + "information" + " TEXT,"
                    + "pai_uri" + " TEXT,"
                    + "pai_sip_uri" + " TEXT"
                    + ");");
        }
    }
}
