/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

import android.content.Context;

public class SciAudioManager {
    public static int clearSdkCfg(Context p0) {
        return 0;
    }

    public static int restoreSysCfg(Context p0) {
        return 0;
    }

    public static int saveSdkCfg(Context p0) {
        return 0;
    }

    public static int saveSysCfg(Context p0) {
        return 0;
    }
}
