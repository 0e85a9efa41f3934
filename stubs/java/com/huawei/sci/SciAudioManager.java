/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

import android.content.Context;
import android.media.AudioManager;

/**
 * Keeps the phone's audio settings (mode, speaker) from before a call and those the stack used
 * during it, so each can be put back.
 */
public class SciAudioManager {
    private static int[] sysCfg;

    private static int[] sdkCfg;

    private static int[] read(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return new int[] {am.getMode(), am.isSpeakerphoneOn() ? 1 : 0};
    }

    private static void write(Context context, int[] cfg) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setMode(cfg[0]);
        am.setSpeakerphoneOn(cfg[1] == 1);
    }

    public static int saveSysCfg(Context context) {
        sysCfg = read(context);
        return 0;
    }

    public static int restoreSysCfg(Context context) {
        if (sysCfg == null) {
            return 1;
        }
        write(context, sysCfg);
        return 0;
    }

    public static int saveSdkCfg(Context context) {
        sdkCfg = read(context);
        return 0;
    }

    public static int clearSdkCfg(Context context) {
        sdkCfg = null;
        return 0;
    }
}
