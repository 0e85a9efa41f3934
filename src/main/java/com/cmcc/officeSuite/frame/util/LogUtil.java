/*
 * Thin wrappers over android.util.Log, one pair per level, that print only while
 * Constants.LOG_PRINT is true; the one-argument forms log under LOG_TAG_DEFAULT.
 */
package com.cmcc.officeSuite.frame.util;

import android.util.Log;

import com.cmcc.officeSuite.frame.common.Constants;

/**
 * log输出工具类
 * 
 */
public class LogUtil{
    public static final String LOG_TAG_DEFAULT = "hbcmcc";

    public static void v(String tag, String text) {
        // The flag is checked on each call, but the caller's message string is still built before
        // the call even when logging is off.
        if (Constants.LOG_PRINT) {
            Log.v(tag, text);
        }
    }

    public static void v(String text) {
        if (Constants.LOG_PRINT) {
            Log.v(LOG_TAG_DEFAULT, text);
        }
    }

    public static void d(String tag, String text) {
        if (Constants.LOG_PRINT) {
            Log.d(tag, text);
        }
    }

    public static void d(String text) {
        if (Constants.LOG_PRINT) {
            Log.d(LOG_TAG_DEFAULT, text);
        }
    }

    public static void i(String tag, String text) {
        if (Constants.LOG_PRINT) {
            Log.i(tag, text);
        }
    }

    public static void i(String text) {
        if (Constants.LOG_PRINT) {
            Log.i(LOG_TAG_DEFAULT, text);
        }
    }

    public static void w(String tag, String text) {
        if (Constants.LOG_PRINT) {
            Log.w(tag, text);
        }
    }

    public static void w(String text) {
        if (Constants.LOG_PRINT) {
            Log.w(LOG_TAG_DEFAULT, text);
        }
    }

    public static void e(String tag, String text) {
        // Errors are gated by the same flag as verbose output, so turning LOG_PRINT off silences
        // every level.
        if (Constants.LOG_PRINT) {
            Log.e(tag, text);
        }
    }

    public static void e(String text) {
        if (Constants.LOG_PRINT) {
            Log.e(LOG_TAG_DEFAULT, text);
        }
    }
}
