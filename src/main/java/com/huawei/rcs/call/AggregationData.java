/*
 * Holds the column names and content URI for the aggregation table; the URI is built by appending
 * the "aggregation" path segment to the provider's authority URI.
 */
package com.huawei.rcs.call;

import android.net.Uri;

public class AggregationData {

    // Fields used in AggregationData table
    static final String KEY_ID = "_id";
    static final String KEY_RAW_CONTACT_ID = "raw_contact_id";
    static final String KEY_RCS_RAW_CONTACT_ID = "rcs_raw_contact_id";
    static final String KEY_RCS_NUMBER = "rcs_number";

    static Uri CONTENT_URI = Uri.withAppendedPath(RichAddressBookProvider.AUTHORITY_URI, "aggregation");
}
