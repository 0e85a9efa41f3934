/*
 * Thin static wrappers over Parcel's string methods; reads must come back in the same order as the
 * writes.
 */
package com.android.api.utils;

import android.os.Parcel;

/**
 * Writes and reads a string that may be null.
 */
public class ParcelUtils {

	public static void writeToParcel(Parcel dest, String value) {
		dest.writeString(value);
	}

	public static String readFromParcel(Parcel in) {
		return in.readString();
	}
}
