/*
 * Holds the content URI of the "eab" path under RichAddressBookProvider's authority and the
 * column-name constants used with it, all package-private.
 */
package com.huawei.rcs.call;

import android.net.Uri;

public class RichAddressBookData {

    static final Uri CONTENT_URI = Uri.withAppendedPath(RichAddressBookProvider.AUTHORITY_URI, "eab");

    static final String KEY_CONTACT_NUMBER = "contact_number";
    
    static final String KEY_PRESENCE_SHARING_STATUS = "presence_sharing_status";
    
    static final String KEY_ID = "_id";
    static final String KEY_TIMESTAMP = "timestamp";


}
