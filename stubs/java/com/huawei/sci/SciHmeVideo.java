/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

import android.view.Surface;
import android.view.SurfaceView;

/**
 * The stack's video engine (HME video) and its renderers. There is no video engine here: the
 * views and surfaces are taken and nothing is drawn to them.
 */
public class SciHmeVideo {
    public static int setup() {
        return 0;
    }

    public static String getVersion() {
        return "HME Video (stand-in)";
    }

    public static int setModeNativeRcs() {
        return 0;
    }

    public static int createLocalRender(SurfaceView view) {
        return 0;
    }

    public static int createHMERender(SurfaceView view) {
        return 0;
    }

    public static int createAssistantHMERender(SurfaceView view) {
        return 0;
    }

    public static int createLocalSurface(Surface surface) {
        return 0;
    }

    public static int deleteLocalSurface(Surface surface) {
        return 0;
    }

    public static int createRemoteSurface(Surface surface) {
        return 0;
    }

    public static int deleteRemoteSurface(Surface surface) {
        return 0;
    }
}
