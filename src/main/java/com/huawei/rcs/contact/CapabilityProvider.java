/*
 * Serves the Capability and Presence tables through TableProvider's URI scheme, using
 * PrivateHelper's helper for rcs_private.db; nothing here creates the tables, so both must already
 * exist in that database.
 */
package com.huawei.rcs.contact;

import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.huawei.rcs.provider.PrivateHelper;
import com.huawei.rcs.provider.TableProvider;

/**
 * The capabilities and presence of contacts, from the Capability and Presence tables of the
 * private database.
 */
public class CapabilityProvider extends TableProvider {
    protected static String AUTHORITY = "com.huawei.rcs.contact.capability";
    protected static Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    static final String DATABASE_NAME = "rcs_private.db";

    /**
     * Replaces both static fields together so AUTHORITY_URI always matches AUTHORITY; URIs built
     * before the call keep the old authority.
     */
    public static void setAuth(String auth) {
        AUTHORITY = auth;
        AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    }

    @Override
    protected String[] tables() {
        return new String[] {"Capability", "Presence"};
    }

    @Override
    protected SQLiteOpenHelper createHelper() {
        return PrivateHelper.getInstance(getContext(), DATABASE_NAME);
    }
}
