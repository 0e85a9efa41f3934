/*
 * Service whose only work happens on each start request: a background thread broadcasts a
 * CONTACTS_LOADED command through the app-wide broadcast helper.
 */
package com.obvalin.cmccuc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.obvalin.cmccuc.EUCAppContext;
import com.obvalin.cmccuc.tools.LogTools;

public class SysDBService extends Service
{

    private static String TAG = SysDBService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent paramIntent)
    {
        // Binding is not supported; clients can only start this service.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId)
    {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A new thread is created for each start request, so repeated starts send repeated
        // broadcasts.
        GetPrivContactsThread privThread = new GetPrivContactsThread();
        privThread.start();

        return super.onStartCommand(intent, flags, startId);
    }

    class GetPrivContactsThread extends Thread
    {

        @Override
        public void run()
        {
            Bundle b = new Bundle();

            String cmd = "CONTACTS_LOADED";
            // The bundle carries the command under FUNC, and the same name is the only entry in
            // PARAMS.
            b.putString("FUNC", cmd);

            String[] lsParameter = { "CONTACTS_LOADED" };

            b.putStringArray("PARAMS", lsParameter);
            LogTools.d(TAG, "broadcast:cmd=" + cmd);
            EUCAppContext.getInstance().getBroadcast().sendBroadcast("BC_CHINAMOBILE_UC_CMD", 1, b);
        }
    }
}
