/*
 * Abstract base service that only logs its lifecycle; onStartCommand returns START_STICKY, so the
 * system restarts it after killing it, and onBind returns null, so it cannot be bound.
 */
package com.huawei.rcs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 常驻服务基类，仅记录生命周期日志
 */
public abstract class RCSService extends Service {

    private static final String TAG = "RCSService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
