/*
 * Warns the user with a long toast when the app is no longer in front a second after one of its
 * screens pauses. onPause posts a check to the main looper with a one-second delay. The next
 * screen's onResume, or another onPause, removes that pending check, so moving between the app's
 * own screens raises no warning. The single shared instance holds the pending Runnable, and isExit
 * silences a check that is already scheduled.
 */
package com.cmcc.officeSuite.frame.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * 防劫持: when a screen of the app pauses and, shortly after, no screen of the app is in front (another app
 * took over the screen), the user is told so. A screen that resumes or an exit (isExit) cancels it.
 */
public class Anti_hijackingUtils {
	private static Anti_hijackingUtils instance;

	public boolean isExit = false;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable check;

	public static synchronized Anti_hijackingUtils getinstance() {
		if (instance == null) {
			instance = new Anti_hijackingUtils();
		}
		return instance;
	}

	public void onResume() {
		if (check != null) {
			handler.removeCallbacks(check);
			check = null;
		}
	}

	public void onPause(final Activity activity) {
		final Context context = activity.getApplicationContext();
		// Clearing any earlier pending check first keeps at most one check scheduled at a time.
		onResume();
		check = new Runnable() {
			@Override
			public void run() {
				check = null;
				// isExit is read when the check runs, not when it is posted, so setting it within
				// the second still stops the toast.
				if (!isExit && !isAppOnForeground(context)) {
					ToastUtil.longShow("应用已转入后台运行，请注意是否被其他程序覆盖");
				}
			}
		};
		handler.postDelayed(check, 1000);
	}

	/**
	 * True only when a running process named exactly like the package reports
	 * IMPORTANCE_FOREGROUND; a null process list counts as not in front.
	 */
	private static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
