/* Stand-in for the audio engine's Android device part (com.huawei.AudioDeviceAndroid), which can't be had. */
package com.huawei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Hears headset and Bluetooth SCO routing changes for the audio engine. There is no engine to
 * re-route here, so the changes are logged.
 */
public class AudioDeviceAndroid {
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("AudioDeviceAndroid", "audio route change: " + intent.getAction());
        }
    };
}
