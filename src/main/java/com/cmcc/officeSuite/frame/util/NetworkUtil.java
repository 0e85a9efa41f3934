/*
 * Keeps the last connectivity result in static fields. init must run first to store the
 * application context. Each checkNetworkState refreshes both flags, and they stay as they are
 * until it is called again.
 */
package com.cmcc.officeSuite.frame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类: checkNetworkState reads the state that isConnected and isWifiConnected then report.
 */
public class NetworkUtil {
	private static Context context;
	private static boolean connected;
	private static boolean wifiConnected;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static void checkNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		connected = info != null && info.isConnected();
		// Wi-Fi counts only when the active network is connected, so a Wi-Fi network that is still
		// connecting leaves both flags false.
		wifiConnected = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isConnected() {
		return connected;
	}

	public static boolean isWifiConnected() {
		return wifiConnected;
	}
}
