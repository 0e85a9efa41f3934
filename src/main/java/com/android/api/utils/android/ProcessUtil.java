/*
 * Queries ActivityManager about running apps: whether the given package owns the top activity of
 * the most recent task, and whether a process with the given name is among the running app
 * processes. Both comparisons use exact string equality.
 */
package com.android.api.utils.android;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ProcessUtil {
	/**
	 * 判断该进程是否在前台
	 * 
	 * @param context
	 * @param pkg
	 * @return
	 */
	public static boolean isProcessInFront(Context context, String pkg) {
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single most recent task is requested; its top activity's package decides the
		// answer, and a null or empty list gives false.
		final List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(1);
		boolean isInFront = false;
		if (recentTasks != null && recentTasks.size() > 0) {
			ComponentName topActivity = recentTasks.get(0).topActivity;
			String packegeName = topActivity.getPackageName();
			if (packegeName.equals(pkg)) {
				isInFront = true;
			}
		}
		return isInFront;
	}

	public static boolean isRunning(Context context, String processName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Returns true on the first process whose name matches exactly, and false after checking
		// every entry without a match.
		List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo rapi : infos) {
			if (rapi.processName.equals(processName))
				return true;
		}
		return false;
	}
}
