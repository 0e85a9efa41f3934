/*
 * Creates, but does not acquire, a partial wake lock tagged with TAG, which keeps the CPU running
 * while the screen may turn off; the caller must acquire and release it.
 */
package com.android.api.utils.android;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockUtil {
	public static PowerManager.WakeLock getWakeLock(Context ctx, String TAG) {
		PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
		return mWakeLock;
	}

}
