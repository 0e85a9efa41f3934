/*
 * Wraps the app-local LocalBroadcastManager so a sender passes an action, an int code and a
 * Bundle, and a listener gets the same three back. sendBroadcast stores the code and the Bundle
 * under two fixed extra keys, and the receiver from getReceiver reads them from those keys. Both
 * sides must therefore go through this class.
 */
package com.android.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's in-process broadcasts: an action, a result code and a Bundle of data.
 */
public class DataBroadcast {

	/**
	 * Keys shared by sendBroadcast and getReceiver; changing only one of them makes receivers see
	 * code 0 and null data.
	 */
	private static final String EXTRA_CODE = "code";
	private static final String EXTRA_DATA = "data";

	private LocalBroadcastManager manager;

	public DataBroadcast(Context context) {
		manager = LocalBroadcastManager.getInstance(context);
	}

	public interface DataBroadcasterListener {
		public void onReceive(String action, int code, Bundle data);
	}

	public BroadcastReceiver getReceiver(final DataBroadcasterListener listener) {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast without the code extra reads as 0, and one without the data extra
				// reads as null.
				listener.onReceive(intent.getAction(), intent.getIntExtra(EXTRA_CODE, 0),
						intent.getBundleExtra(EXTRA_DATA));
			}
		};
	}

	/**
	 * A null receiver (an activity that listens to nothing) registers nothing.
	 */
	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (receiver != null) {
			manager.registerReceiver(receiver, filter);
		}
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		manager.unregisterReceiver(receiver);
	}

	public void sendBroadcast(String action, int code, Bundle data) {
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_CODE, code);
		intent.putExtra(EXTRA_DATA, data);
		manager.sendBroadcast(intent);
	}
}
