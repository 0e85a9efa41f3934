/*
 * Hands the context and a JNI class path to native code, then registers one receiver on that
 * context for SCO audio, wired headset plug and Bluetooth headset state broadcasts; onDestroy
 * unregisters it. onCreate must run first, since onDestroy relies on the context it stored.
 */
package com.huawei.hme;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.huawei.AudioDeviceAndroid;

public class Audio {
    /**
     * One static instance, so onDestroy unregisters the very receiver object that onCreate
     * registered.
     */
    private static AudioDeviceAndroid Boradcast = new AudioDeviceAndroid();

    private static Context mCtx;

    public Audio()
    {

    }
    public static void onCreate(Context ctx)
    {
        Log.i("AudioDeviceMonitor", "AudioDeviceMonitor onCreate in");

        mCtx = ctx;
        // Slash-separated internal name, the form JNI uses for class lookup.
        String classPath = "com/huawei/AudioDeviceAndroid";
        setAndroidObjects(mCtx,classPath);

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        intentfilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentfilter.addAction("android.bluetooth.headset.action.STATE_CHANGED");
        intentfilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");

        mCtx.registerReceiver(Boradcast.broadcastReceiver, intentfilter);

        Log.i("AudioDeviceMonitor", "AudioDeviceMonitor onCreate out");
    }

    public static void onDestroy()
    {
        Log.i("AudioDeviceMonitor", "AudioDeviceMonitor onDestroy in");
        mCtx.unregisterReceiver(Boradcast.broadcastReceiver);
        Log.i("AudioDeviceMonitor", "AudioDeviceMonitor onDestroy out");
    }

    private static native void setAndroidObjects(Context ctx, String className);

}
