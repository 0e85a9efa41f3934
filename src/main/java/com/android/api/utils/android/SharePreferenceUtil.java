/*
 * Wraps one private SharedPreferences file, opened by name at construction; removeAll empties it.
 */
package com.android.api.utils.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file.
 */
public class SharePreferenceUtil {

	private SharedPreferences sp;

	public SharePreferenceUtil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void removeAll() {
		// commit writes synchronously on the calling thread before returning.
		sp.edit().clear().commit();
	}
}
