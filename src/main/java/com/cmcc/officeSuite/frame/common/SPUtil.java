/*
 * Static access to one private preferences file: init stores the application context, every get or
 * put opens the file through it, and puts are committed at once.
 */
package com.cmcc.officeSuite.frame.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置存储工具类: the app's settings, kept in the "SP_NAME" preference file of the application given at start.
 */
public class SPUtil {
	public static final String SP_NAME = "SP_NAME";

	/**
	 * The application context, so the static field does not keep an Activity alive.
	 */
	private static Context context;

	/**
	 * Must run before any get or put; otherwise context is null and they throw
	 * NullPointerException.
	 */
	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	private static SharedPreferences getSP() {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/** A missing key reads as "". */
	public static String getString(String key) {
		return getSP().getString(key, "");
	}

	public static String getString(String key, String defValue) {
		return getSP().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously on the calling thread.
		getSP().edit().putString(key, value).commit();
	}

	/** A time (milliseconds) kept under the key. */
	public static long getString(String key, long defValue) {
		// Reads a long despite the name; a key stored through putString(String, String) makes
		// getLong throw ClassCastException.
		return getSP().getLong(key, defValue);
	}

	public static void putString(String key, long value) {
		getSP().edit().putLong(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getSP().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		getSP().edit().putBoolean(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return getSP().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		getSP().edit().putInt(key, value).commit();
	}
}
