/*
 * Static pass-throughs to android.util.Log at debug, info and error level, so callers depend on
 * this class instead of on Log.
 */
package com.android.api.utils;

import android.util.Log;

/**
 * The library's log facade over android.util.Log.
 */
public class FinLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
