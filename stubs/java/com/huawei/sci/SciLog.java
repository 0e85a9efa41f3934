/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

import android.util.Log;

/**
 * The stack's log: to the Android log under the given tag.
 */
public class SciLog {
    private static String format(String format, Object... args) {
        try {
            return args == null || args.length == 0 ? format : String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * A call into the RCS API.
     */
    public static void logApi(String tag, String msg) {
        Log.i(tag, "[API] " + msg);
    }

    /**
     * A notification out of the RCS API.
     */
    public static void logNty(String tag, String msg) {
        Log.i(tag, "[NTY] " + msg);
    }
}
