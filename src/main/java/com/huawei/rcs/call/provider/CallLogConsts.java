/*
 * Holds constant names for the call log that CallLogsProvider keeps, built from that provider's
 * values.
 */
package com.huawei.rcs.call.provider;

import android.net.Uri;

/**
 * Names of the RCS call log that CallLogsProvider keeps.
 */
public final class CallLogConsts {
    public static final class Calls {
        /**
         * The calls table under the provider's authority as set in the manifest.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(CallLogsProvider.AUTHORITY_URI, CallLogsProvider.TABLE_CALLS);
    }
}
