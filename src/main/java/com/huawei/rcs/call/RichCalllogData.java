/*
 * Names the calllog table's URI and columns for code in this package.
 */
package com.huawei.rcs.call;

import android.net.Uri;

public class RichCalllogData {

    /**
     * Resolves to the "calllog" path under RichAddressBookProvider.AUTHORITY_URI: one row per
     * video call log, keyed by the id of its row in the call log table.
     */
    static final Uri CONTENT_URI = Uri.withAppendedPath(RichAddressBookProvider.AUTHORITY_URI, "calllog");

    /**
     * Must match the columns of the calllog table that RichAddressBookProvider creates.
     */
    static final String KEY_ID = "_id";
    static final String KEY_CONTACT_NUMBER = "contact_number";
    static final String KEY_CALLS_ID = "calls_id";
    static final String KEY_TYPE = "type";
}
