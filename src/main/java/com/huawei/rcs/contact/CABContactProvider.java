/*
 * Serves the CABContact table through TableProvider, under an authority setAuth can change. It
 * opens no database of its own: createHelper takes a PrivateHelper for CapabilityProvider's
 * database name.
 */
package com.huawei.rcs.contact;

import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.huawei.rcs.provider.PrivateHelper;
import com.huawei.rcs.provider.TableProvider;

/**
 * The contacts of the network address book (CAB), from the CABContact table of the private
 * database.
 */
public class CABContactProvider extends TableProvider {
    protected static String AUTHORITY = "com.huawei.rcs.contact.cab";
    protected static Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static void setAuth(String auth) {
        AUTHORITY = auth;
        // Both fields change together, so the name and the URI stay in step.
        AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    }

    @Override
    protected String[] tables() {
        return new String[] {"CABContact"};
    }

    @Override
    protected SQLiteOpenHelper createHelper() {
        // Uses CapabilityProvider's database name, so the CABContact table is read from the same
        // database file.
        return PrivateHelper.getInstance(getContext(), CapabilityProvider.DATABASE_NAME);
    }
}
