/*
 * Small string helpers: a null-or-empty check, and decoding UTF-8 bytes into a String.
 */
package com.android.api.utils.lang;

import java.io.UnsupportedEncodingException;

public class LocalStringUtils {

	public static boolean isEmpty(String str) {
		// A string of only spaces counts as not empty.
		return str == null || str.length() == 0;
	}

	public static String uTF8GetString(byte[] data) throws UnsupportedEncodingException {
		return new String(data, "UTF-8");
	}
}
