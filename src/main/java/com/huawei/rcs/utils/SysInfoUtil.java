/*
 * Once started, a main-looper runnable logs total, free and max heap in KB right away and then
 * every five minutes; nothing here stops it.
 */
package com.huawei.rcs.utils;

import android.os.Handler;
import android.os.Looper;

import com.huawei.sci.SciLog;

/**
 * Logs the memory of the process each PRINT_INTERVAL once started.
 */
public class SysInfoUtil {
    private static final String TAG = "SysInfoUtil";

    private static final long PRINT_INTERVAL = 5 * 60 * 1000;

    private static Handler handler;

    private static final Runnable print = new Runnable() {
        public void run() {
            Runtime rt = Runtime.getRuntime();
            // Integer division truncates, so 1,536,500 bytes is logged as 1500KB.
            SciLog.i(TAG, "memory: total=" + rt.totalMemory() / 1024 + "KB free=" + rt.freeMemory() / 1024
                    + "KB max=" + rt.maxMemory() / 1024 + "KB");
            handler.postDelayed(this, PRINT_INTERVAL);
        }
    };

    public static synchronized void startPrintSysMemInfo() {
        // The null check makes repeat calls do nothing, so only one logging chain ever runs.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            handler.post(print);
        }
    }
}
