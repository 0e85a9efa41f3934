/*
 * Passes screen on and screen off broadcasts to one listener. requestScreenStateUpdate registers
 * the inner receiver and reports the current state at once, and stopScreenStateUpdate unregisters
 * it.
 */
package com.cmcc.officeSuite.service.sys.screenListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * 屏幕状态监听: 亮屏、锁屏时回调ScreenStateListener
 */
public class ScreenObserver {

	private Context mContext;
	private ScreenBroadcastReceiver mScreenReceiver;
	private ScreenStateListener mScreenStateListener;

	public ScreenObserver(Context context) {
		mContext = context;
		mScreenReceiver = new ScreenBroadcastReceiver();
	}

	public interface ScreenStateListener {
		public void onScreenOn();

		public void onScreenOff();
	}

	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				// The listener is set before registration, so it is never null when a broadcast
				// arrives here.
				mScreenStateListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				mScreenStateListener.onScreenOff();
			}
		}
	}

	/**
	 * 开始监听，并立即按当前屏幕状态回调一次
	 */
	public void requestScreenStateUpdate(ScreenStateListener listener) {
		// Set before registerReceiver so the receiver never dispatches to a null listener.
		mScreenStateListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mContext.registerReceiver(mScreenReceiver, filter);
		PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		// Gives the listener a starting state without waiting for the next broadcast.
		if (manager.isScreenOn()) {
			mScreenStateListener.onScreenOn();
		} else {
			mScreenStateListener.onScreenOff();
		}
	}

	/**
	 * 停止监听
	 */
	public void stopScreenStateUpdate() {
		// Must follow requestScreenStateUpdate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		mContext.unregisterReceiver(mScreenReceiver);
	}
}
