/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

import android.view.Surface;
import android.view.SurfaceView;

public class SciHmeVideo {
    public static int createAssistantHMERender(SurfaceView p0) {
        return 0;
    }

    public static int createHMERender(SurfaceView p0) {
        return 0;
    }

    public static int createLocalRender(SurfaceView p0) {
        return 0;
    }

    public static int createLocalSurface(Surface p0) {
        return 0;
    }

    public static int createRemoteSurface(Surface p0) {
        return 0;
    }

    public static int deleteLocalSurface(Surface p0) {
        return 0;
    }

    public static int deleteRemoteSurface(Surface p0) {
        return 0;
    }

    public static String getVersion() {
        return null;
    }

    public static int setModeNativeRcs() {
        return 0;
    }

    public static int setup() {
        return 0;
    }
}
