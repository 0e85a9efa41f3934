/*
 * Keeps one shared instance whose flag records whether the app's process was last seen in the
 * foreground. startChkScreenStatus creates the instance and posts a static runnable on the main
 * looper. That runnable checks at once and then reposts itself every 30 seconds, and
 * stopChkScreenStatus removes it. getbLastOnForeground returns the stored value rather than
 * checking anew.
 */
package com.huawei.rcs.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Watches whether the app is in the foreground, checking each CHECK_INTERVAL while started; the
 * stack asks for the last result.
 */
public class ScreenActionUtil {
    private static final long CHECK_INTERVAL = 30 * 1000;

    private static ScreenActionUtil instance;

    private static Handler handler;

    private final Context context;

    /**
     * false until the first check runs, and left at its last value once checking stops.
     */
    private boolean bLastOnForeground = false;

    private static final Runnable check = new Runnable() {
        public void run() {
            if (instance != null) {
                instance.onForegroundChk();
            }
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    private ScreenActionUtil(Context context) {
        // Holds the application context when there is one, so the long-lived singleton does not
        // keep an Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first context passed wins; later calls return the same instance and ignore their
     * argument.
     */
    public static synchronized ScreenActionUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenActionUtil(context);
        }
        return instance;
    }

    public static synchronized void startChkScreenStatus(Context context) {
        getInstance(context);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Removing first means a second start restarts the cycle instead of running two chains
        // side by side.
        handler.removeCallbacks(check);
        handler.post(check);
    }

    public static synchronized void stopChkScreenStatus() {
        if (handler != null) {
            handler.removeCallbacks(check);
        }
    }

    public void onForegroundChk() {
        boolean onForeground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Foreground means a process named exactly like the package with
                // IMPORTANCE_FOREGROUND; a missing ActivityManager or process list gives false.
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    onForeground = true;
                    break;
                }
            }
        }
        bLastOnForeground = onForeground;
    }

    public boolean getbLastOnForeground() {
        return bLastOnForeground;
    }
}
