/*
 * Abstract base service that logs its lifecycle under its own tag; START_STICKY asks the system to
 * recreate it after it is killed, and a null onBind result refuses binding.
 */
package com.huawei.rcs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * <p>
 * 常驻服务基类，仅记录生命周期日志<br/>
 * </p>
 * 
 */
public abstract class RCSServiceEx extends Service {

    private static final String TAG = "RCSServiceEx";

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
