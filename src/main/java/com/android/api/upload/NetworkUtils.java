/*
 * Reports whether the active network is connected, and treats no active network as unavailable.
 * getActiveNetworkInfo requires the ACCESS_NETWORK_STATE permission.
 */
package com.android.api.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
