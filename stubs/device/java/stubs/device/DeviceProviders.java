package stubs.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.icu.text.AlphabeticIndex;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.telephony.PhoneNumberUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Stand-in for the device's own content providers that the app reads and writes, which the host (Robolectric) lacks:
 * the call log (authority call_log), the contacts (com.android.contacts), the SMS/MMS store (sms, mms, mms-sms) and
 * the picture store of the storage card (media: MediaStore's external images and videos).
 * One SQLite database holds them, with the URIs and columns that the app's code uses: calls; raw contacts with their
 * data rows, seen as contacts, data and data/phones (display name, sort key and phonebook label kept as the
 * contacts provider keeps them); SMS (inbox, sent, conversations) and MMS with parts, filed in threads that
 * mms-sms/threadID finds or makes from the recipients' canonical addresses, each thread's date, snippet, count and
 * read flag following its messages; images with their files under DCIM on the storage card (_data, which openFile
 * opens). register() puts one provider under all these authorities, as the system has them; a new database is seeded
 * with the device's entries of stubs/device/seed.json (setting device.seed), its pictures plain placeholders of one
 * colour each.
 */
public class DeviceProviders extends ContentProvider {
    static final String PHONE = "vnd.android.cursor.item/phone_v2";
    static final String NAME = "vnd.android.cursor.item/name";

    private SQLiteOpenHelper helper;

    /** Registers one provider under the device's authorities and returns it. */
    public static DeviceProviders register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "call_log;com.android.contacts;sms;mms;mms-sms;media";
        return Robolectric.buildContentProvider(DeviceProviders.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "device-providers.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : SCHEMA) {
                    db.execSQL(sql);
                }
                seedPending = true;
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private boolean seedPending;

    /** The database; a new one gets the seed first. */
    private synchronized SQLiteDatabase db() {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (seedPending) {
            seedPending = false;
            seed();
        }
        return db;
    }

    /**
     * Every contact here is a single raw contact: the contacts view reuses the raw contact's _id
     * as both _id and lookup, and data_view does the same for contact_id. The contacts provider
     * instead joins several raw contacts into one aggregate contact with its own _id and an opaque
     * string lookup key.
     */
    private static final String[] SCHEMA = {
        "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, duration INTEGER DEFAULT 0,"
                + " type INTEGER, new INTEGER DEFAULT 1, name TEXT)",
        "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
                + " display_name TEXT, sort_key TEXT, phonebook_label TEXT, times_contacted INTEGER DEFAULT 0)",
        "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT,"
                + " data2 TEXT)",
        "CREATE VIEW contacts AS SELECT _id, display_name, sort_key, phonebook_label, times_contacted, _id AS lookup,"
                + " EXISTS (SELECT 1 FROM data WHERE raw_contact_id = raw_contacts._id AND mimetype = '" + PHONE
                + "') AS has_phone_number FROM raw_contacts",
        "CREATE VIEW data_view AS SELECT data.*, raw_contact_id AS contact_id, display_name, sort_key, phonebook_label,"
                + " raw_contact_id AS lookup FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id",
        "CREATE VIEW phones AS SELECT * FROM data_view WHERE mimetype = '" + PHONE + "'",
        "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, person INTEGER,"
                + " date INTEGER, body TEXT, read INTEGER DEFAULT 0, type INTEGER, status INTEGER DEFAULT -1,"
                + " protocol INTEGER, service_center TEXT)",
        "CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER, msg_box INTEGER,"
                + " read INTEGER DEFAULT 0, sub TEXT, ct_t TEXT, m_cls TEXT, m_type INTEGER)",
        "CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, ct TEXT, name TEXT, chset INTEGER,"
                + " _data TEXT, text TEXT)",
        "CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)",
        "CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
                + " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT, read INTEGER DEFAULT 1)",
        "CREATE VIEW sms_conversations AS SELECT _id AS thread_id, message_count AS msg_count, snippet, date FROM threads",
        "CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " bucket_display_name TEXT, mime_type TEXT, width INTEGER, height INTEGER, date_added INTEGER,"
                + " date_modified INTEGER)",
        "CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, _size INTEGER,"
                + " duration INTEGER, date_added INTEGER)",
    };

    /** Where a URI leads: the table or view read, the table written, and the rows it names. */
    private static final class Route {
        String read;
        String write;
        String where;
        String arg;
        Integer type;

        Route(String read, String write) {
            this.read = read;
            this.write = write;
        }

        Route rows(String where, String arg) {
            this.where = where;
            this.arg = arg;
            return this;
        }
    }

    private static Route route(Uri uri) {
        List<String> p = uri.getPathSegments();
        String first = p.isEmpty() ? "" : p.get(0);
        String last = p.isEmpty() ? "" : p.get(p.size() - 1);
        boolean id = !p.isEmpty() && last.matches("\\d+");
        Route r = null;
        switch (uri.getAuthority() + "/" + first) {
            case "call_log/calls":
                r = new Route("calls", "calls");
                break;
            case "com.android.contacts/contacts":
            case "com.android.contacts/raw_contacts":
                r = new Route("contacts".equals(first) ? "contacts" : "raw_contacts", "raw_contacts");
                break;
            case "com.android.contacts/data":
                r = p.size() > 1 && "phones".equals(p.get(1)) ? new Route("phones", "data") : new Route("data_view", "data");
                break;
            case "sms/":
            case "sms/inbox":
            case "sms/sent":
                r = new Route("sms", "sms");
                r.type = "inbox".equals(first) ? Integer.valueOf(1) : "sent".equals(first) ? Integer.valueOf(2) : null;
                if (r.type != null) {
                    r.rows("type = ?", r.type.toString());
                }
                break;
            case "sms/conversations":
                return id ? new Route("sms", "sms").rows("thread_id = ?", last) : new Route("sms_conversations", "sms");
            case "mms/":
            case "mms/part":
                r = "part".equals(first) ? new Route("part", "part") : new Route("pdu", "pdu");
                break;
            case "mms-sms/conversations":
                return new Route("threads", "threads");
            case "mms-sms/canonical-addresses":
                return new Route("canonical_addresses", "canonical_addresses");
            case "media/external":
                r = new Route(p.get(1), p.get(1)); // images/media, video/media
                break;
            default:
                if (("sms".equals(uri.getAuthority()) || "mms".equals(uri.getAuthority())) && first.matches("\\d+")) {
                    r = "sms".equals(uri.getAuthority()) ? new Route("sms", "sms") : new Route("pdu", "pdu");
                    break;
                }
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return id && r.type == null ? r.rows("_id = ?", last) : r;
    }

    private static String where(String selection, Route r) {
        if (r.where == null) {
            return selection;
        }
        return selection == null || selection.trim().isEmpty() ? r.where : "(" + selection + ") AND " + r.where;
    }

    private static String[] args(String[] selectionArgs, Route r) {
        if (r.where == null) {
            return selectionArgs;
        }
        List<String> all = new ArrayList<String>();
        if (selectionArgs != null) {
            all.addAll(Arrays.asList(selectionArgs));
        }
        all.add(r.arg);
        return all.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("mms-sms".equals(uri.getAuthority()) && "/threadID".equals(uri.getPath())) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id"});
            c.addRow(new Object[] {threadFor(uri.getQueryParameters("recipient"))});
            return c;
        }
        Route r = route(uri);
        Cursor c = db().query(r.read, projection, where(selection, r), args(selectionArgs, r),
                null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues given) {
        Route r = route(uri);
        ContentValues values = new ContentValues(given);
        SQLiteDatabase db = db();
        if ("phones".equals(r.read)) {
            values.put("mimetype", PHONE);
        }
        // Only a lone data2 (the given name) fills a missing data1 here, whereas the contacts
        // provider builds the display name from all the structured name parts (prefix, given,
        // middle, family and suffix).
        if ("data".equals(r.write) && NAME.equals(values.getAsString("mimetype")) && values.get("data1") == null) {
            values.put("data1", values.getAsString("data2")); // the display name of a given name alone
        }
        if (r.type != null) {
            values.put("type", r.type);
        }
        if ("sms".equals(r.write)) {
            if (values.get("thread_id") == null && values.getAsString("address") != null) {
                values.put("thread_id", threadFor(Arrays.asList(values.getAsString("address"))));
            }
            if (values.get("date") == null) {
                values.put("date", System.currentTimeMillis());
            }
        }
        long id = db.insertOrThrow(r.write, "_id", values);
        changed(db, r.write, false, uri);
        boolean messages = "sms".equals(uri.getAuthority()) || "mms".equals(uri.getAuthority());
        return ContentUris.withAppendedId(messages ? Uri.parse("content://" + uri.getAuthority()
                + ("part".equals(r.write) ? "/part" : "")) : uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Route r = route(uri);
        SQLiteDatabase db = db();
        int n = db.delete(r.write, where(selection, r), args(selectionArgs, r));
        if ("raw_contacts".equals(r.write)) {
            db.execSQL("DELETE FROM data WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)");
        } else if ("pdu".equals(r.write)) {
            db.execSQL("DELETE FROM part WHERE mid NOT IN (SELECT _id FROM pdu)");
        }
        changed(db, r.write, true, uri);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Route r = route(uri);
        SQLiteDatabase db = db();
        int n = db.update(r.write, values, where(selection, r), args(selectionArgs, r));
        changed(db, r.write, false, uri);
        return n;
    }

    /** An MMS part's file (its _data). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return openFileHelper(uri, mode);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI has a null type here, whereas the device's providers give each URI its
        // directory or item MIME type.
        return null;
    }

    /** Keeps what follows from a change (contact names, threads) and tells the observers of the URI. */
    private void changed(SQLiteDatabase db, String table, boolean deleted, Uri uri) {
        if ("data".equals(table) || "raw_contacts".equals(table)) {
            names(db);
        } else if ("sms".equals(table) || "pdu".equals(table)) {
            // The snippet and read flag follow SMS rows only, while MMS counts toward
            // message_count and, with its seconds times 1000, toward the date. The telephony
            // provider also takes an MMS's subject and read flag into its thread.
            db.execSQL("UPDATE threads SET"
                    + " message_count = (SELECT count(*) FROM sms WHERE thread_id = threads._id)"
                    + " + (SELECT count(*) FROM pdu WHERE thread_id = threads._id),"
                    + " date = max(ifnull((SELECT max(date) FROM sms WHERE thread_id = threads._id), 0),"
                    + " ifnull((SELECT max(date) * 1000 FROM pdu WHERE thread_id = threads._id), 0)),"
                    + " snippet = (SELECT body FROM sms WHERE thread_id = threads._id ORDER BY date DESC LIMIT 1),"
                    + " read = NOT EXISTS (SELECT 1 FROM sms WHERE thread_id = threads._id AND read = 0)");
            if (deleted) {
                db.execSQL("DELETE FROM threads WHERE message_count = 0");
            }
        }
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** Each contact's display name (its name, else its first number), sort key and phonebook label. */
    private static void names(SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT _id, ifnull((SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = ?"
                + " LIMIT 1), (SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = ? LIMIT 1))"
                + " FROM raw_contacts r", new String[] {NAME, PHONE});
        // The index is fixed to Simplified Chinese with English labels whatever the device locale,
        // and sort_key is the display name itself. The contacts provider follows the current
        // locale and sorts Chinese names by their pinyin.
        AlphabeticIndex.ImmutableIndex<?> index = new AlphabeticIndex<Object>(Locale.SIMPLIFIED_CHINESE)
                .addLabels(Locale.ENGLISH).buildImmutableIndex();
        while (c.moveToNext()) {
            String name = c.getString(1);
            String label = name == null ? "#" : index.getBucket(index.getBucketIndex(name)).getLabel();
            ContentValues values = new ContentValues();
            values.put("display_name", name);
            values.put("sort_key", name);
            values.put("phonebook_label", label.matches("[A-Z]") ? label : "#");
            db.update("raw_contacts", values, "_id = ?", new String[] {c.getString(0)});
        }
        c.close();
    }

    /** The thread of exactly these recipients, made with their canonical addresses if there is none yet. */
    private long threadFor(List<String> recipients) {
        SQLiteDatabase db = db();
        TreeSet<Long> ids = new TreeSet<Long>();
        for (String recipient : recipients) {
            Long found = null;
            Cursor c = db.query("canonical_addresses", new String[] {"_id", "address"}, null, null, null, null, "_id");
            while (found == null && c.moveToNext()) {
                if (PhoneNumberUtils.compare(c.getString(1), recipient)) {
                    found = c.getLong(0);
                }
            }
            c.close();
            if (found == null) {
                ContentValues values = new ContentValues();
                values.put("address", recipient);
                found = db.insertOrThrow("canonical_addresses", null, values);
            }
            ids.add(found);
        }
        StringBuilder key = new StringBuilder();
        for (Long id : ids) {
            key.append(key.length() > 0 ? " " : "").append(id);
        }
        Cursor c = db.query("threads", new String[] {"_id"}, "recipient_ids = ?", new String[] {key.toString()}, null,
                null, null);
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put("recipient_ids", key.toString());
        values.put("date", System.currentTimeMillis());
        return db.insertOrThrow("threads", null, values);
    }

    /** Files the seed's calls, contacts and messages through the provider, as the device would have them. */
    private void seed() {
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("device.seed", "stubs/device/seed.json"))), StandardCharsets.UTF_8));
            for (String list : new String[] {"calls", "contacts", "sms", "pictures"}) {
                JSONArray rows = seed.optJSONArray(list);
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    if ("contacts".equals(list)) {
                        long raw = ContentUris.parseId(insert(Uri.parse("content://com.android.contacts/raw_contacts"),
                                new ContentValues()));
                        data(raw, NAME, row.getString("name"));
                        data(raw, PHONE, row.getString("number"));
                        continue;
                    }
                    if ("pictures".equals(list)) {
                        picture(row);
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    for (java.util.Iterator<String> keys = row.keys(); keys.hasNext();) {
                        String key = keys.next();
                        values.put(key, row.getString(key));
                    }
                    insert(Uri.parse("calls".equals(list) ? "content://call_log/calls" : "content://sms"), values);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("device seed", e);
        }
    }

    /** A picture of the store: a file of one colour in its folder under DCIM on the storage card, and its row. */
    private void picture(JSONObject row) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + row.getString("bucket") + "/"
                + row.getString("name"));
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(row.getInt("width"), row.getInt("height"), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor(row.getString("colour")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("bucket_display_name", row.getString("bucket"));
        values.put("mime_type", "image/jpeg");
        values.put("width", row.getInt("width"));
        values.put("height", row.getInt("height"));
        values.put("date_added", row.getLong("date"));
        values.put("date_modified", row.getLong("date"));
        insert(Uri.parse("content://media/external/images/media"), values);
    }

    private void data(long raw, String mimetype, String data1) {
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", raw);
        values.put("mimetype", mimetype);
        values.put("data1", data1);
        if (PHONE.equals(mimetype)) {
            values.put("data2", 2);
        }
        insert(Uri.parse("content://com.android.contacts/data"), values);
    }
}
